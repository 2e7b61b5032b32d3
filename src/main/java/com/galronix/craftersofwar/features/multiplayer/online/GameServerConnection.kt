/*
 * Keeps one TCP link to the game server and passes what arrives to the registered listeners. The
 * object holds the shared state: the listeners, the current connection thread, the stored player
 * name and the opponent flag. startNewConnection starts a GameServerConnectionThread. That thread
 * connects, reports back through connected, and hands each unescaped incoming line to lineReceived
 * until the stream ends or fails. It then closes and calls ended. Outgoing text goes through the
 * thread's single-thread executor, so writes keep their call order and run off the caller's
 * thread.
 */
package com.galronix.craftersofwar.features.multiplayer.online

import com.galronix.craftersofwar.Log
import java.io.IOException
import java.io.OutputStreamWriter
import java.io.Writer
import java.net.InetSocketAddress
import java.net.Socket
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executors
import java.util.concurrent.RejectedExecutionException

private const val TAG = "CoWGameServer"

/**
 * Connection to the game server: one text line per message over TCP, with "\" and line breaks
 * escaped. The address comes from the system properties craftersofwar.server.host (default
 * 127.0.0.1) and craftersofwar.server.port (default 48538).
 * Sent: "name <n>", "queue <points>", "cancel", "leave", "ping" and "o_msg;..." lines.
 * Received: "pong", "opponent <name>", "opponent_left" and the partner's "o_msg;..." lines.
 */
object GameServerConnection {

    interface GameServerEventListener {
        fun serverConnecting()
        fun serverConnected()
        fun serverConnectionFailed()
        fun timedOut()
        fun connectionClosed()
        fun opponentFound(name: String)
        fun opponentLeft()
        fun gameMessageReceived(message: String)
    }

    private val listeners = CopyOnWriteArrayList<GameServerEventListener>()
    @Volatile
    private var thread: GameServerConnectionThread? = null
    @Volatile
    private var playerName: String? = null

    @JvmStatic
    @Volatile
    var hasOpponent = false
        private set

    @JvmStatic
    fun addListener(listener: GameServerEventListener) {
        listeners.add(listener)
    }

    @JvmStatic
    fun removeListener(listener: GameServerEventListener) {
        listeners.remove(listener)
    }

    /** Connects on a thread of its own; every attempt ends in serverConnected or serverConnectionFailed. */
    @JvmStatic
    @Synchronized
    fun startNewConnection() {
        // Only a thread that is alive and not yet closed blocks a new attempt; a closed thread
        // that is still winding down is replaced.
        if (thread?.run { isAlive && !closed } == true)
            return
        listeners.forEach { it.serverConnecting() }
        thread = GameServerConnectionThread(this).apply { start() }
    }

    @JvmStatic
    fun isConnected() = thread?.connected == true

    @JvmStatic
    fun requestMatchmaking(points: String): Boolean {
        if (!isConnected())
            return false
        sendMessage("queue $points")
        return true
    }

    /** Leaves the queue, and the room if an opponent was already found. */
    @JvmStatic
    fun cancelMatchmaking() {
        hasOpponent = false
        sendMessage("cancel")
    }

    @JvmStatic
    fun leaveOnlineMatch() {
        hasOpponent = false
        sendMessage("leave")
    }

    /** Kept until connected, then sent on every connection. */
    @JvmStatic
    fun setPlayerInfo(name: String) {
        playerName = name
        sendMessage("name $name")
    }

    @JvmStatic
    fun sendMessage(message: String) {
        // With no connected thread the message is dropped, not queued.
        thread?.takeIf { it.connected }?.sendMessage(message)
    }

    @JvmStatic
    fun quit() {
        // The thread field is kept; closing the socket ends the read loop, and the thread then
        // reports through ended.
        thread?.close()
    }

    fun notifyOfTimeout() {
        Log.w(TAG, "Game server timed out")
        listeners.forEach { it.timedOut() }
        // Listeners hear timedOut first, and ended follows once the closed thread's run returns.
        quit()
    }

    internal fun connected(connection: GameServerConnectionThread) {
        // The name is queued on the single sender thread before listeners hear serverConnected, so
        // it goes out ahead of anything they send in response.
        playerName?.let { connection.sendMessage("name $it") }
        Thread(Pinger(connection)).apply { isDaemon = true }.start()
        listeners.forEach { it.serverConnected() }
    }

    internal fun ended(wasConnected: Boolean) {
        hasOpponent = false
        // wasConnected picks the callback: a link that was up reports connectionClosed, one that
        // never connected reports serverConnectionFailed.
        listeners.forEach { if (wasConnected) it.connectionClosed() else it.serverConnectionFailed() }
    }

    internal fun lineReceived(connection: GameServerConnectionThread, line: String) {
        when {
            line == "pong" -> connection.pingResponded = true
            line == "opponent_left" -> {
                hasOpponent = false
                listeners.forEach { it.opponentLeft() }
            }
            line.startsWith("opponent ") -> {
                hasOpponent = true
                // 9 is the length of "opponent ", so "opponent Red" gives "Red".
                listeners.forEach { it.opponentFound(line.substring(9)) }
            }
            else -> listeners.forEach { it.gameMessageReceived(line) }
        }
    }
}

class GameServerConnectionThread(val holder: GameServerConnection) : Thread("GameServerConnection") {

    @Volatile
    var pingResponded = true
    @Volatile
    var lastPingMillis = System.currentTimeMillis()
    val timeoutMillis = 10000L
    @Volatile
    var connected = false
        private set
    @Volatile
    var closed = false
        private set

    private val socket = Socket()
    @Volatile
    private var writer: Writer? = null
    /**
     * One daemon thread runs the writes one at a time in submission order and does not keep the
     * process alive.
     */
    private val sender = Executors.newSingleThreadExecutor { Thread(it).apply { isDaemon = true } }

    init {
        isDaemon = true
    }

    override fun run() {
        try {
            // The properties are read on each run, so a changed address applies to the next
            // connection; the connect gives up after 5000 ms.
            socket.connect(InetSocketAddress(System.getProperty("craftersofwar.server.host", "127.0.0.1"),
                    Integer.getInteger("craftersofwar.server.port", 48538)), 5000)
            writer = OutputStreamWriter(socket.getOutputStream(), Charsets.UTF_8)
            // The writer is set before connected turns true, so a caller that sees connected also
            // sees the writer.
            connected = true
            holder.connected(this)
            // Blocks until end of stream or an IOException, which is also what closing the socket
            // from another thread causes.
            socket.getInputStream().bufferedReader(Charsets.UTF_8).forEachLine { holder.lineReceived(this, unescape(it)) }
        } catch (e: IOException) {
            Log.w(TAG, "Game server connection ended: $e")
        }
        // The executor is shut down here even after a normal end of stream, so later sends are
        // rejected and dropped.
        close()
        // The flag is read before it is reset, so ended can tell a dropped link from a failed
        // attempt.
        val wasConnected = connected
        connected = false
        holder.ended(wasConnected)
    }

    /** Writes on the sender thread, never on the caller's (UI) thread. */
    fun sendMessage(message: String) {
        try {
            sender.execute {
                try {
                    writer?.apply { write(escape(message) + "\n"); flush() }
                } catch (e: IOException) {
                    // A failed write closes the socket, which ends the read loop and leads to
                    // ended.
                    close()
                }
            }
        } catch (e: RejectedExecutionException) {
            // Already closed
        }
    }

    fun close() {
        closed = true
        sender.shutdown()
        try {
            socket.close()
        } catch (e: IOException) {
        }
    }
}

/**
 * Backslashes are doubled first so the ones added for line breaks are not doubled again: a line
 * break becomes a backslash followed by n.
 */
private fun escape(s: String) = s.replace("\\", "\\\\").replace("\n", "\\n").replace("\r", "\\r")

private fun unescape(s: String): String {
    val sb = StringBuilder()
    var i = 0
    while (i < s.length) {
        val c = s[i++]
        // A lone trailing backslash is kept. Any other escaped character comes out as itself, so a
        // doubled backslash gives one backslash.
        if (c == '\\' && i < s.length) {
            val e = s[i++]
            sb.append(if (e == 'n') '\n' else if (e == 'r') '\r' else e)
        } else
            sb.append(c)
    }
    return sb.toString()
}
