package com.galronix.craftersofwar.game.bots.difficulties;

import com.galronix.craftersofwar.R;
import com.galronix.craftersofwar.engine.Loader;
import com.galronix.craftersofwar.engine.Utility;
import com.galronix.craftersofwar.features.multiplayer.DataTransfer;
import com.galronix.craftersofwar.game.GameInfo;
import com.galronix.craftersofwar.game.Player;
import com.galronix.craftersofwar.game.bots.IntelligentBot;
import com.galronix.craftersofwar.game.runes.RuneHandler;
import com.galronix.craftersofwar.game.runes.RuneType;

import java.util.LinkedList;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A computer player that is completely based of a tree structure.
 *
 * The tree is loaded from the raw master resource.
 */
public class MasterBot extends IntelligentBot {

    // Keywords
    private static final String EXCLAMATION = "!";
    private static final String OWNS = "OWNS";

    private static final String SQUARE_BRACKET = "[";

    private static final String NEXT = "NEXT";
    private static final String PROD = "PROD:";

    private static final String TEXT = "text";
    private static final String ITEMS = "items";

    private static final String BOT_TAG = "BOT";
    private static final String ENEMY_TAG = "ENEMY";

    private static final String PERCENT = "%";

    // Operators
    private static final String AND = "&&";
    private static final String OR = "||";

    /**
     * These are regular expressions for String.split, not literal text. Quoting makes each one
     * match only its own character.
     */
    private static final String DASH = Pattern.quote("-");
    private static final String UNDERSCORE = Pattern.quote("_");
    private static final String COLON = Pattern.quote(":");

    // Variables
    private static final String QUICKLY = "QUICKLY";
    private static final String SPECIALIZED = "SPECIALIZED";
    private static final String SUPER = "SUPER";

    /**
     * Full tree of the MasterBot.
     */
    private static JSONObject[] tree = null;

    /**
     * Data of currently processed branch.
     */
    private String data;

    public MasterBot(boolean player) {
        super(player);
    }

    /**
     * Loads every branch once, shared by all MasterBots. All spaces are stripped before parsing,
     * so keywords and values in the resource cannot rely on spaces. Until a load succeeds, tree
     * stays null and onTick does nothing.
     */
    public static void loadAI() {
        try {
            // Get all branches
            JSONArray array = new JSONArray(
                    Loader.loadTextFile(R.raw.master)
                            .replace(" ", "")); // Remove spaces

            tree = new JSONObject[array.length()];

            // Add all branches to tree array
            for (int i = 0; i < tree.length; i++) {
                tree[i] = array.getJSONObject(i);
            }

        } catch (JSONException e) {
            Utility.handleException(e);

        }

    }

    /**
     * Creates the default unit.
     */
    @Override
    protected void getFirstUnit() {
        // Get normal unit
        getQueue().addUnit();

        // Get rune for that unit
        if (Utility.getRandomInt(3) == 0) {
            getQueue().addRune(RuneType.MYTHIC);

        } else {
            getQueue().addRune(RuneType.FIRE);

        }

    }

    /**
     * Processes the branches of the tree.
     *
     * @param time The amount of ms since last update.
     */
    @Override
    protected void onTick(long time) {
        if (tree == null) {
            return;
        }

        // Update resources etc.
        super.onTick(time);

        // Each tick walks the tree again from branch 0, so no position carries over between ticks.
        JSONObject current = tree[0];

        // Index of the branch last jumped to in this tick. A bare NEXT moves to the index after
        // it, so from branch 0 it goes to branch 1.
        int next = 0;

        try {
            // The walk ends on a node without text, on empty text or text starting with "[", after
            // a PROD, or when the chosen item is null.
            while (current.has(TEXT)) {
                data = current.getString(TEXT);

                // There is nothing to do
                if (data == null || data.isEmpty() || data.startsWith(SQUARE_BRACKET)) {
                    break;
                }

                if (data.startsWith(NEXT)) {
                    String[] split = data.split(UNDERSCORE);

                    if (split.length > 1) {
                        try {
                            // NEXT_5 jumps to branch 5. A number that does not parse falls back to
                            // the following index.
                            next = Integer.parseInt(split[1]);

                        } catch (NumberFormatException e) {
                            Utility.handleException(e);
                            next++; // Just continue

                        }

                    } else {
                        next++; // Just continue

                    }

                    // Cannot go beyond tree
                    if (next >= tree.length) {
                        // Indices past the end are clamped to the last branch.
                        next = tree.length - 1;

                    }

                    current = tree[next];

                }

                // PROD:<runes separated with dashes>, units separated with +
                else if (data.startsWith(PROD)) {
                    // Example: PROD:FIRE-MYTHIC+FIRE queues two units, the first with FIRE and
                    // MYTHIC and the second with FIRE. Each rune goes through parseVariable, so
                    // either a rune name or a plain index works. Empty unit parts, such as after a
                    // trailing +, are skipped.
                    for (String set : data.substring(PROD.length()).split("\\+")) {
                        if (!set.isEmpty()) {
                            getQueue().addUnit();

                            for (String r : set.split(DASH)) {
                                // Add rune with index given from parser
                                getQueue().addRune(RuneType.values()[parseVariable(r)]);

                            }

                        }
                    }

                    // At most one PROD is applied per tick, because producing ends the walk.
                    break;
                }

                // Follow branch
                else if (current.has(ITEMS)) {
                    if (current.getJSONArray(ITEMS) == null) {
                        break;
                    }

                    // Process condition
                    // If true, get item 0 else get item 1
                    int r = parseLine(data) ? 0 : 1;

                    // An item may be null, so a condition can lead on for one outcome and simply
                    // stop for the other.
                    if (current.getJSONArray(ITEMS).isNull(r)) {
                        break;
                    }

                    // Go to branch
                    current = current.getJSONArray(ITEMS).getJSONObject(r);

                }

            }

        } catch (JSONException e) {
            Utility.handleException(e);

        }



    }

    /**
     * Parses line to true or false.
     *
     * Lines consist of one or more commands.
     * Commands are split with operator/keywords stated in this class.
     * @param line The line to parse.
     * @return If line resulted in true.
     */
    private boolean parseLine(String line) {
        // Splitting at whichever operator comes last and recursing on the left part gives && and
        // || equal precedence, read left to right: A||B&&C means (A||B)&&C. The right-hand command
        // is evaluated only when the left part does not decide the result, so a random % command
        // there may never be rolled.
        int andIndex = line.lastIndexOf(AND);
        int orIndex = line.lastIndexOf(OR);

        // No more commands to parse
        if (!(andIndex >= 0 || orIndex >= 0)) {
            return parseCommand(line);

        }

        try {
            // If the last && comes after the last ||
            if (andIndex > orIndex) {
                // If and
                // Get parts
                // (substring can only handle first index inclusive and end index exclusive)
                String firstPart = line.substring(0, andIndex);
                String lastPart = line.substring(andIndex + AND.length());

                // True if first part and last part are true
                return parseLine(firstPart) && parseCommand(lastPart);

            } else {
                // If or
                // Get parts
                String firstPart = line.substring(0, orIndex);
                String lastPart = line.substring(orIndex + OR.length());

                return parseLine(firstPart) || parseCommand(lastPart);

            }

        } catch (IndexOutOfBoundsException e) {
            handleError(e, line, "line");
            return false;

        }

    }

    /**
     * Gets the command on the line that will result to true or false.
     *
     * A command starting with ! is negated. Supported commands:
     * <N>% (random chance), SPECIALIZED_[BOT|ENEMY], SUPER_[BOT|ENEMY], QUICKLY,
     * OWNS:[VARIABLE], and comparisons of two variables with <=, >=, <, >, == or !=.
     *
     * @param command The command to convert.
     * @return The boolean value of the command.
     */
    private boolean parseCommand(String command) {
        int rnd;

        // If command should not show
        if (command.startsWith(EXCLAMATION)) {
            // Get command without !
            return !parseCommand(command.substring(1));

        }

        try {
            // If command should execute rarely
            if (command.endsWith(PERCENT)) {
                // Worked example, if getRandomInt(100) yields 0 to 99: 30% passes for 1 to 29 and
                // for 99, which is 30 of the 100 values.
                rnd = Utility.getRandomInt(100);

                // 0 never passes, 99 always passes
                return rnd != 0 && !(rnd != 99 && rnd >= Integer.parseInt(command.substring(0, command.length() - 1)));

            }
            // If bot is specialized in given unit
            else if (command.startsWith(SPECIALIZED)) {
                // Needs a _BOT or _ENEMY suffix. Without an underscore, getTarget throws and the
                // command evaluates to false.
                return Player.isSpecialised(getTarget(command));

            }
            // If bot has a super unit
            else if (command.startsWith(SUPER)) {
                return Player.hasSuperUnit[getTarget(command)];

            }
            // If bot should produce quickly
            else if (command.equals(QUICKLY)) {
                return getProduceQuickly();

            }
            // If target has rune
            else if (command.startsWith(OWNS)) {
                // OWNS:FIRE checks the bot's own rune groups and takes no target suffix.
                return hasRune(parseVariable(command.split(COLON)[1]));

            } else if (command.contains("<=")) {
                // The two-character operators must be tested before < and >. Otherwise A<=B would
                // split on < and leave "=B" as the right-hand variable.
                String[] parts = command.split(Pattern.quote("<="));

                // Return <= boolean
                return parseVariable(parts[0]) <= parseVariable(parts[1]);

            } else if (command.contains(">=")) {
                String[] parts = command.split(Pattern.quote(">="));

                // Return >= boolean
                return parseVariable(parts[0]) >= parseVariable(parts[1]);

            } else if (command.contains("<")) {
                String[] parts = command.split(Pattern.quote("<"));

                // Return < boolean
                return parseVariable(parts[0]) < parseVariable(parts[1]);

            } else if (command.contains(">")) {
                String[] parts = command.split(Pattern.quote(">"));

                // Return > boolean
                return parseVariable(parts[0]) > parseVariable(parts[1]);

            } else if (command.contains("==")) {
                String[] parts = command.split(Pattern.quote("=="));

                // Return == boolean
                return parseVariable(parts[0]) == parseVariable(parts[1]);

            } else if (command.contains("!=")) {
                String[] parts = command.split(Pattern.quote("!="));

                // Return != boolean
                return parseVariable(parts[0]) != parseVariable(parts[1]);

            } else {
                // Command not used
                handleError(null, command, "command (missing)");
            }

        } catch (NumberFormatException | ArrayIndexOutOfBoundsException | NullPointerException e) {
            handleError(e, command, "command (error)");

        }

        // Every unknown or failing command is false, so its negated form with ! is true.
        return false;
    }

    /**
     * Parses a variable into an integer.
     *
     * Can be an integer, a rune, or a bot variable.
     * Variables can be added with + and subtracted with -, e.g. 1-3+4-5.
     *
     * @param var The variable to convert.
     * @return Its integer value.
     */
    private int parseVariable(String var) {
        // Null or empty input, including an empty side of a split, is 0.
        if (var != null && !var.equals("")) {
            try {
                // Process added variable
                if (var.contains("+")) {
                    // + is split before -, so each part keeps its own subtractions. For example,
                    // 1-3+4-5 becomes (1-3)+(4-5) = -2 + -1 = -3, the same as reading left to
                    // right. A leading minus works because the empty first part is 0: -5 gives
                    // 0-5.
                    int result = 0;
                    String[] parts = var.split(Pattern.quote("+"));

                    for (String s : parts) {
                        result += parseVariable(s);

                    }

                    return result;
                } else if (var.contains("-")) {
                    String[] parts = var.split(Pattern.quote("-"));

                    int result = parseVariable(parts[0]);

                    for (int i = 1; i < parts.length; i++) {
                        result -= parseVariable(parts[i]);

                    }

                    return result;
                }
                // Returns RND 0-var
                else if (var.startsWith("RND_")) {
                    // Since + and - are handled first, RND_10+2 is RND_10 plus 2, not a roll up to
                    // 12.
                    return Utility.getRandomInt(parseVariable(var.substring(4)));

                }
                // Returns the amount of the given units
                else if (var.startsWith("INCLUDE")) {
                    LinkedList<Integer> runes = new LinkedList<>();

                    // Example: INCLUDE_ENEMY:FIRE_MYTHIC takes the target from the text after the
                    // first underscore. The runes come from after the colon, split on underscores,
                    // and each may be a name or an index.
                    for (String s : var.split(COLON)[1].split(UNDERSCORE)) {
                        runes.add(parseVariable(s));

                    }

                    return GameInfo.getInstance(getTarget(var))
                            .getUnitAmount(runes
                                    .toArray(new Integer[runes.size()]));

                }
                // Returns the amount of other units
                else if (var.startsWith("DECLUDE")) {
                    LinkedList<Integer> runes = new LinkedList<>();

                    for (String s : var.split(COLON)[1].split(UNDERSCORE)) {
                        runes.add(parseVariable(s));

                    }

                    return GameInfo.getInstance(getTarget(var))
                            .getUnitAmountExcluding(runes
                                    .toArray(new Integer[runes.size()]));

                }
                // Returns the specialization of the given target / self
                else if (var.startsWith("SPECIALIZATION")) {
                    return Player.specialisation[getTarget(var)].ordinal();

                }
                // Return the amount of units
                else if (var.startsWith("ALL")) {
                    return GameInfo.getInstance(getTarget(var)).getUnitAmount(getTarget(var));

                }
                // Returns the tower health of the given target / self
                else if (var.startsWith("HEALTH")) {
                    return Player.towerHealth[getTarget(var)];

                }
                // Returns the distance between the towers
                else if (var.startsWith("DISTANCE")) {
                    return getDistanceToTower();

                }
                // Returns the amount of resources the target has
                else if (var.startsWith("RESOURCES")) {
                    return Player.ownedRunes[getTarget(var)];

                }
                // Returns the amount of runes invested into units
                else if (var.startsWith("INVESTMENTS")) {
                    return GameInfo.getInstance(getTarget(var)).getRunesInvested();

                }
                // Returns the value of given rune
                else if (RuneType.containsName(var)) {
                    // Keyword prefixes are tested before rune names, so a rune name starting with
                    // one of them would be read as that keyword.
                    return getRune(var);

                }
                // Returns bot info if exists
                else if (GameInfo.isBotInfo(var)) {
                    return GameInfo.getBotInfo(var);

                }
                // Would lead to error if not caught
                else {
                    // Anything else must be a plain integer. Other text is logged and gives 0.
                    return Integer.parseInt(var);

                }

            } catch (NumberFormatException | ArrayIndexOutOfBoundsException | NullPointerException e) {
                handleError(e, var, "variable");

            }

        }

        return 0;
    }

    /**
     * Gets the value of the given rune.
     * @param rune The rune as string.
     * @return The value of the given rune.
     */
    protected int getRune(String rune) {
        return RuneType.valueOf(rune).ordinal();

    }

    /**
     * Gets the target for given statement.
     *
     * Target can be set with format <[CODE]_[BOT|ENEMY]> e.g. ALL_ENEMY to target
     * the amount of units the enemy currently owns.
     *
     * If the target is unknown it uses the enemy as target.
     * @param command The command to get the target from.
     * @return The id of the target from command.
     */
    private int getTarget(String command) {
        // The tag is the text after the first underscore, matched by prefix, so ALL_ENEMY targets
        // the enemy. With no underscore, ArrayIndexOutOfBoundsException goes to the caller. An
        // unknown tag is logged and falls back to the enemy.
        if (command.split(UNDERSCORE)[1].startsWith(BOT_TAG)) {
            return getPlayerID();

        } else if (command.split(UNDERSCORE)[1].startsWith(ENEMY_TAG)) {
            return getEnemyID();

        } else {
            handleError(null, command, "target");
        }

        return getEnemyID();
    }

    /**
     * Checks if the bot owns the rune specified in parameter.
     * @param rune The index of the rune.
     * @return If the bot owns the rune.
     */
    protected boolean hasRune(int rune) {
        // Checks only the bot's own three rune groups. An index outside RuneType throws, which
        // parseCommand turns into false.
        RuneType runeType = RuneType.values()[rune];

        for (int i = 0; i < 3; i++) {
            // Check if group contains rune
            if (RuneHandler.getRuneGroup(DataTransfer.getRuneGroup(getPlayerID(), i))
                    .containsRuneType(runeType)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Handles a raised error.
     * @param t The error.
     * @param command Current command leading to error.
     * @param in Where the error occurred.
     */
    private void handleError(Throwable t, String command, String in) {
        // data holds the branch text being processed, so the log shows which tree line failed.
        String message = "Bot error: " + command + " in " + data + " at " + in;

        if (t != null) {
            message += " (" + t.getMessage() + ")";

        }

        Utility.handleException(new Error(message));
    }

}
