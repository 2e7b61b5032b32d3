package com.galronix.craftersofwar.features.multiplayer.online

class Pinger(val thread: GameServerConnectionThread) : Runnable {

    // Pings once a second after the previous ping was answered; reports a timeout if no answer arrives in time
    override fun run() {
        while (thread.isAlive()) {
            if (thread.pingResponded) {
                thread.pingResponded = false
                thread.lastPingMillis = System.currentTimeMillis()
                thread.sendMessage("ping")
            } else if (System.currentTimeMillis() - thread.lastPingMillis > thread.timeoutMillis) {
                thread.lastPingMillis = System.currentTimeMillis()
                thread.holder.notifyOfTimeout()
            }
            Thread.sleep(1000)
        }
    }
}
