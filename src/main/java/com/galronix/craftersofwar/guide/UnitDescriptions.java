/*
 * Looks up the text for one crafted unit from a static table of 18 rows, each holding an attack
 * type, a name and a two-paragraph description. The first rune picks a block of three consecutive
 * rows. The count of the other two runes that are not 9 picks the row inside that block. The table
 * is only read after initialisation, so every call sees the same shared data and no call order is
 * required.
 */
package com.galronix.craftersofwar.guide;

/**
 * Contains the descriptions of all units in the "creature book".
 * getInformation() method takes the craft of the creature and returns the
 * matching description.
 */

class UnitDescriptions {

    /** An array which contains the information of every single unit of the game.
     *  Each [x][0] table index contains the attack type of the unit.
     *  Each [x][1] table index contains the name of the unit.
     *  Each [x][2] table index contains the description of the unit.
     *  The entries are grouped in threes, one group for each value of the first rune.
     */
    private static String[][] unitInformation = {

            {"Normal", "Lesser Demon",
            "There are times when the earth reveals its depths to those who stand above its shell. " +
                    "That is when the kin of fire gain an access to the lands usually above them and " +
                    "their only goal is to burn down everything they find. That is what lesser demons " +
                    "do until they are finally brought down by heroes far grater than the ranks of " +
                    "these burning-eyed demons.\n\n" +
            "Lesser demon is a fast moving and fast hitting unit, " +
                    "but its small amount of hit points makes it weak. " +
                    "This is why lesser demons can quickly reach a slower moving " +
                    "attack force and offer their support. Being faster than other " +
                    "creatures, they excel at fighting archers that don't get to " +
                    "shoot many times before they are caught in a melee fight."},
            {"Constant damage", "Pyromancer",
            "The sight of this abomination flying inside a giant fireball might be impressive, " +
                    "but for the victims of these masters of fire there is often no chance " +
                    "to see something before their bodies are burnt down by the raging firestorm. " +
                    "No-one really knows how somebody becomes a Pyromancer, " +
                    "but when faced on the battlefield, one surely has greater concerns " +
                    "than the secrets of their past.\n\n" +
            "The usual task for Pyromancers is to completely surprise your enemy " +
                    "by crafting these units in larger fast moving groups to compensate their low hit points. " +
                    "However, if you don't have enough runes, you might want to overwhelm " +
                    "regenerating units or archers with the constantly hitting firestorms of the Pyromancers."},
            {"Constant damage", "Greater Demon",
            "This huge demon is usually the first thing that catches one's eye. Their blades flaming, " +
                    "eyes burning, beautiful wings indicating their demonic origin " +
                    "and their legs pushing them forward with terrifying speed, what do they lack?\n\n" +
            "These monsters exist purely for causing havoc or to quickly " +
                    "add massive amounts of new strength to your attack force, " +
                    "making your opponent send his resistance in waves instead of as a one well-functioning force. " +
                    "It's still a fire unit however, so because of its relatively low amount " +
                    "of hit points it won't bring much joy when thrown into very tight situations alone. " +
                    "Still, the constant damage done by the Greater Demon is more than suitable " +
                    "for bringing down regenerating or otherwise long lasting units in a duel."},

            {"Instant hit with reload", "Southern Warrior",
            "They lack strength and toughness, but that matters not when their arrows " +
                    "fly with deadly accuracy. That's a short description of this race " +
                    "that has been fighting humans for a long time. That's not because of " +
                    "the differences between these much wolf-like humanoids and the humans, " +
                    "but because of their protective attitude towards all the forests surrounding them. " +
                    "And the forests are just what humans would like to turn into cash.\n\n" +
            "With long range but small strength, it doesn't require a genius to fiqure out " +
                    "what these warriors are for. They are to support your frontline from afar and " +
                    "to eliminate units with low health. However, if you think you have enough runes for it, " +
                    "you can also use massed Southern Warriors to create an unreachable tide of pain."},
            {"Normal", "Forest Guard",
            "Almost always unseen, these elites have turned ranged fighting into something more " +
                    "like art. They think that every single one of them is a hero and that's what they " +
                    "pretty much are, with one exception. Their arrows have saved so many desperate " +
                    "fights and even wars, but their pride is sometimes annoyance for others of their kind. " +
                    "It's often easier to fight the enemy alone than try to organise these selfish warriors " +
                    "for attack purposes.\n\n" +
            "If you manage to keep these fast moving hunters safely behind your lines " +
                    "using their long range, they can really save a unit or two by bringing down " +
                    "hard hitting enemies that lack armour. The best thing is that the extremely high " +
                    "speed of the Forest Guards makes sure that they are always there when you need them. " +
                    "This means that you can craft these warriors long after those in the frontline."},
            {"Instant hit with reload", "Ballista",
            "Sometimes small arrows aren't just enough and there is a big need for strong weapons. " +
                    "So why not to make big weapons! That was the policy when these simple war machines " +
                    "were created. And having been reliable ever since, they have remained as the number one " +
                    "thing that humans have feared when fighting the people of the south. " +
                    "That's why it is not a surprise that the concept of Immortals was introduced soon " +
                    "after the first disasterous meeting with arrows bigger than an average human.\n\n" +
            "Annihilating almost everything that doesn't move in a big stack, it is not easy to " +
                    "find a task too hard for the mighty Ballista. That being said, update your frontline " +
                    "with a rock rune and these slowly moving constructs will do the part of damaging, " +
                    "wiping out everything that stands in your way."},

            {"Instant hit once", "Spearman",
            "Those citizens that fear the heat of the battle are equipped with spears when the time " +
                    "comes for them to defend their homes. This way it is guaranteed that the Spearmen will " +
                    "never clash with an enemy in melee without doing some damage. After all, what lies " +
                    "behind the tip of the spear is just a mankind, forced to defend their homes and " +
                    "deal with the horrors of this world.\n\n" +
            "Spearmen are the common defence unit against advancing enemy forces " +
                    "that you know hit hard. The more Spearmen, the more pain they cause " +
                    "with their instant hits. That's why it's very often worth it to send Spearmen " +
                    "in groups so that they instantly bring down great opponents. However, the moral " +
                    "of these citizen warriors is fleeting and thus fight as normal in any following " +
                    "encounters if they survive the first one. Though relatively durable and strong, " +
                    "after losing their instant hits Spearmen become pretty much useless, so it is " +
                    "unwise to send them against everlasting stone-boosted formations."},
            {"Instant hit", "Northern Warrior",
            "These animal-looking humanoids might look like their southern counterparts, " +
                    "but don't let the looks deceive you. The endless difficulties on the northern " +
                    "snow deserts have made them much tougher. To make matters worse, these hunters " +
                    "have also honed their fighting skills and are formidable opponents in the melee. " +
                    "They go to war ritually dressed to represent their legendary hero, Rimeku, " +
                    "who guided her race to the northern mountains hundreds of years ago " +
                    "when it was in danger of being lost entirely.\n\n" +
            "Tough and reliable, Northern Warriors are a reliable force against any enemy that " +
                    "doesn't remember to put the durable ones go first. They hit instantly and repeatedly, " +
                    "quickly wearing their enemy down in a melee. After all, the melee is not what you should " +
                    "be concerned about when using these warriors as the backbone of your charge. " +
                    "Instead, enemy rangers and other support units may be a danger for the Northern Warriors " +
                    "due to their slow speed and small amount of damage they can do per hit."},
            {"Instant hit with reload", "Assassin",
            "The strangest variation of the race called by most as the southern people, " +
                    "are the Assassins. Because of their more humanlike looks they have managed " +
                    "to slip straight into the hearts of the cities of humans. There, though these " +
                    "warriors might not feel any depression over the forests their race has long since " +
                    "abandoned, they still traditionally keep their tales of heroes in high value. " +
                    "That is why many of them become assassins for the humans, dressed to represent " +
                    "their own mythical hero, Rox.\n\n" +
            "These professionals are just what the name tells. They are the fastest and the deadliest of all, " +
                    "but won't stay in the combat for long when getting hit. Therefore you should use the instantly hitting " +
                    "Assassins to eliminate single units that don't have support with them. " +
                    "Even Greater Demons are suitable targets. Just make sure to avoid anything " +
                    "that can deal a strong blow before the Assassin can."},

            {"Normal", "Knight",
            "It doesn't take a lifetime to learn to use a sword and that's just why these warriors " +
                    "are numerous and effective. They have been given the pride of fighting for the existence " +
                    "of humanity with so fine and reliable armour that many of them lose their fear of death " +
                    "entirely. And what could be a better attitude for a Knight who has been trained to take " +
                    "daring hits and still advance in a glorious formation.\n\n" +
            "Armed with the most basic weapons of the human kind, it falls for the Knight's " +
                    "to stand and suffer while other more deadly units do the damaging. " +
                    "However, there is no other unit more basical than a Knight, " +
                    "so these all-rounders are a comfortable choice to most of the simple situations " +
                    "(in case you think your enemy lacks strategical skills)."},
            {"Shielder", "Immortal",
            "Aptly named, these warriors look like they are obsessed with getting the hardest " +
                    "shield in the whole world. They are clumsy and they are slow, but just try to kill them. " +
                    "If there is someone else behind them waving a real blade, it can be one of the most " +
                    "challenging tasks in this universe to bring them down without a great sacrifice. " +
                    "With this in mind, it's such a shame that many hate the idea of having a longer training " +
                    "just to end up listening strict orders and carrying a big shield.\n\n" +
            "As mentioned before, The Immortal is just what the name says. " +
                    "If alone, do not expect to see even a Spearman to fall when hit by the puny " +
                    "axe of the Immortal. However, with a fitting rune update or other units " +
                    "as backup, you have a firm frontline ready. Heavy armor causes these units to " +
                    "move really slowly, but when in the frontline these units will position themselves " +
                    "in front of the others, making sure that their armor won't be wasted."},

            {"Normal", "The Guardian Angel",
            "Mostly it is the earth that opens to those living on it, revealing endless armies of " +
                    "demons and other horrors. There are times, however, that are purely legendary amongst " +
                    "the humans. Seeing this lonely figure decending from the skies is like a judgement to " +
                    "anything that the human kind has suffered in the tides of the never-ending wars. " +
                    "Though humans would like to offer their finest weapons and finest armour to these " +
                    "legends, every king knows that The Guardian Angel really needs no armour nor blade " +
                    "crafted by the mortals.\n\n" +
            "What could one ever say about a warrior whose battle prowess can only be compared to " +
                    "the mighty dragons and darkest of the betrayers. Only notable thing to say is that " +
                    "if The Guardian Angel goes first, all those behind it are safe. Now that's simple."},
            {"Normal", "The Lost One",
            "Just by taking a look at such a twisted creature as the Lost One, anyone can see the " +
                    "true nature of the darkness. Still, many people seek the dark wisdoms, hoping to " +
                    "get some kind of an escape from the society they feel holds them as a prisoners. " +
                    "But the darkness is just a betrayer, mutating its desperate servants into mad crea" +
                    "tures that live from death. This pure lust to kill has made these creatures " +
                    "mindless fighters that don't even care who they fight for.\n\n" +
            "The best practice with these units is to keep them behind any other unit to get as " +
                    "much joy out of their big blades as possible. It is often a good idea to craft " +
                    "a sturdy unit to go first and then as many of these little maniacs as possible, " +
                    "as support units. Sounds simple, but it is practically one of the most effective " +
                    "ways to create an attack formation."},
            {"Normal", "Dark Knight",
            "Sometimes darkness is more than happy to have certain individuals as servants " +
                    "and therefore has promises of power to offer for them. These warriors equip " +
                    "themselves with corrupted armour and roam the world as bounty hunters. " +
                    "The offers of the darkness are hard to resist and rightly feared, but in the end " +
                    "it's just about the gifts of wealt and power that keep Dark Knights in the fight " +
                    "for their often uncorrupted lords. It is not even unusual to see Dark Knights " +
                    "to fight against each others due to the value they give for money and killing.\n\n" +
            "Dark Knight can be used just like the Lost One, just consider it much more deadly. " +
                    "If you'll get someone to keep the enemies' strikes away from the armours of " +
                    "the Dark Knights, pain will truly be shared to the other direction too. " +
                    "And when updated with a water rune, these proud (and equally mad) servants of " +
                    "the darkness will be ideal shield breakers and easily clear out many heavy " +
                    "units in no time."},
            {"Accompanied by minions", "Dark Lord",
            "When Dark Knights have plans bigger than their lives, they turn their every " +
                    "act against the uncorrupted humans and cause some very serious problems " +
                    "for them. When their actions become horrible enough, the darkness itself " +
                    "comes to their aid. That is why darkness provides Dark Lords endless hordes " +
                    "of odd little creatures that have no past or future. They have only one purpose, " +
                    "and that is to die for their master, trying to bring a knight or two down " +
                    "before the doom itself enters battlefield, in the shape of the Dark Lord's scythe.\n\n" +
            "Well, at least no Assassin is useful when Dark Lord's minions swarm the enemy. " +
                    "If the enemy doesn't strike instantly or constantly, the minions will also " +
                    "slow down the enemy's advance a lot. And that kind of units are usually easy " +
                    "preys for the Dark Lords themselves. If you don't believe that, just craft some " +
                    "lesser dark units to join the fun and the mess becomes ridiculous."},

            {"Normal", "Mummy",
            "When the mythical armies rise, no-one knows where they come from and where they " +
                    "are going to. The only things human kind knows about their purposes and goals " +
                    "are included in some quotes, told by those rare mythical creatures that have " +
                    "ever began talking to the normal people. Even then, little is known about the " +
                    "mythical armies. Other than that the dead wake up to fight on their side when " +
                    "they arrive.\n\n" +
            "Mummies are, as the basic mythical creatures, regenerating units and as such " +
                    "not so impressed when facing Knights or Southern Warriors. If a mummy survives " +
                    "the fight, it can regenerate before fighting another one. That's why it's " +
                    "always a good idea to craft Mummies in hordes rather than in one or two at a time. " +
                    "Another option is to simply back them up with something that hurts and send them " +
                    "against enemies that like to spam units in small groups."},
            {"Normal", "Samurai",
            "It is hard to know anything about a person who has no past in the eyes of all other humans. " +
                    "Only rumors have dared to try to find some kind of an explanation to the origins " +
                    "of these professionals, claiming that they are raised from abandoned children. " +
                    "Still, no mortal has ever seen the face of a Samurai, let alone lived to tell about it. " +
                    "It has even been suggested that a Samurai is not a human at all...\n\n" +
            "The sword of a Samurai is an ideal weapon to offer support for a bunch of Mummies " +
                    "and therefore warriors of the mythical armies are those who rarely need help " +
                    "from the other elements. Samurai is a hard hitting footsoldier that can regenerate " +
                    "its health due to something that seems to be an extreme power of will in the eyes " +
                    "of other humans. Therefore the Samurai is an ideal choice for fighting small groups " +
                    "of lesser creatures. Especially if you update these warriors with one extra rune."},
            {"Constant damage", "Hanna The Dragonrider",
            "Those who haven't seen a lone lilac fiqure riding a giant dragon almost " +
                    "always consider it as a joke. Still, many legendary warriors, the greatest of the lords " +
                    "and the darkest of the conquerers, have been swept aside by the magical flames of the mythical dragon. " +
                    "In a fight, Hanna The Dragonrider is a small army in her own right, but, to make matters worse for her " +
                    "carefully picked enemies, Samurai warriors and hordes of Mummies are almost always there to offer their help " +
                    "for her.\n\nBeing a creature that can destroy whole armies that your enemy fields against it, " +
                    "this weird Southern Warrior and her dragon are an instant win if your enemy has spent all their runes " +
                    "carelessly before its arrival. And, adding insult to injury, the dragon can strike over a longer range than " +
                    "the other melee creatures, hit constantly and regenerate! But let the Mummies or other lesser creatures " +
                    "handle the powerful arrows of the Ballista. They hurt."}

    };

    /**
     * Creates an array of strings that contains the information on the given unit.
     *
     * @param runes     the runes of the craft. The first value selects the group of three entries,
     *                  the other two add one to the index each unless they are 9 (a nonexistent rune).
     * @return          the attack type, the name and the description of the unit
     *                  at the calculated index in the array unitInformation.
     */
    public static String[] getInformation(int[] runes) {
        // The first rune selects a block of three rows, so the block starts at runes[0] * 3. For
        // example, runes[0] = 2 starts at row 6 (Spearman), and runes[0] = 3 covers rows 9 to 11
        // (Knight, Immortal and The Guardian Angel), whatever the blank lines in the initialiser
        // suggest. With 18 rows, only values 0 to 5 give a usable block. Other values, including
        // negatives, make the table access below throw ArrayIndexOutOfBoundsException. The array
        // needs at least three elements, and a null array throws NullPointerException here.
        int index = runes[0] * 3;
        // Each of the second and third runes that is not 9 moves the index one row further into
        // the block. Only the comparison with 9 matters, so neither the rune's actual value nor
        // which of the two slots holds it changes the result. For example, {2, 4, 9} and {2, 9, 4}
        // both give 6 + 1 = 7, the Northern Warrior row.
        if (runes[1] != 9) index++;
        // After both checks the offset inside the block is 0, 1 or 2, so the index never leaves
        // its block of three. For example, {1, 9, 9} gives 3 (Southern Warrior), {1, 0, 9} gives 4
        // (Forest Guard) and {1, 0, 3} gives 5 (Ballista). A 9 in the first slot gets no special
        // handling: {9, 9, 9} computes 27, which is past the last row, so the access below throws.
        if (runes[2] != 9) index++;

        // Copies the three columns of the chosen row into a newly created array, in the order
        // attack type, name, description. A caller who overwrites an element of the result
        // therefore changes only this copy, and the shared static table stays the same for every
        // later lookup.
        String[] returnString =
        {unitInformation[index][0], unitInformation[index][1], unitInformation[index][2]};

        // The returned array always has exactly three non-null elements, because every row of the
        // table is initialised with three string literals or concatenations of literals.
        return returnString;
    }
}
