/*
 * Bot driven by a decision tree read from a JSON resource into a static array shared by all
 * instances. loadAI must run first; until then tree is null and onTick does nothing. Each tick
 * starts at node 0 and reads each node's text. NEXT jumps to another top-level node and PROD:
 * queues units and ends the tick. Any other text with items is a condition that picks item 0 when
 * true or item 1 when false. Parse errors are reported with the current node's text and then read
 * as false or zero.
 */
package com.galronix.craftersofwar.bots;

import com.galronix.craftersofwar.R;
import com.galronix.craftersofwar.game.GameInfo;
import com.galronix.craftersofwar.game.Player;
import com.galronix.craftersofwar.multiplayer.DataTransfer;
import com.galronix.craftersofwar.runes.RuneHandler;
import com.galronix.craftersofwar.runes.RuneType;
import com.galronix.craftersofwar.tools.Loader;
import com.galronix.craftersofwar.tools.Utility;

import java.util.LinkedList;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MasterBot extends Bot {
	/**
	 * Top-level script nodes, addressed by NEXT_n jumps.
	 */
	private static JSONObject[] tree = null;
	/**
	 * Text of the node being evaluated, kept so that handleError can include it in its message.
	 */
	private String data;

	private static final String BOT_TAG = "BOT";
	private static final String ENEMY_TAG = "ENEMY";

	private static final String TEXT = "text";
	private static final String ITEMS = "items";

	private static final String NEXT = "NEXT";
	private static final String PROD = "PROD:";

	private static final String AND = "&&";
	private static final String OR = "||";
	private static final String PERCENT = "%";
	private static final String SQUARE_BRACKET = "[";
	private static final String EXCLAMATION = "!";

	private static final String SPECIALIZED = "SPECIALIZED";
	private static final String SUPER = "SUPER";
	private static final String QUICKLY = "QUICKLY";
	private static final String OWNS = "OWNS";

	/**
	 * Quoted because String.split takes a regular expression.
	 */
	private static final String DASH = Pattern.quote("-");
	private static final String UNDERSCORE = Pattern.quote("_");
	private static final String COLON = Pattern.quote(":");

	public MasterBot(boolean border) {
		super(border);
	}

	public static void loadAI() {
		try {
			String contents = Loader.loadTextFile(R.raw.master);
			// Strips every space, including spaces inside string values, so conditions are matched
			// with no whitespace.
			contents = contents.replace(" ", "");
			JSONArray json = new JSONArray(contents);
			tree = new JSONObject[json.length()];
			for (int i = 0; i < tree.length; i++) {
				tree[i] = json.getJSONObject(i);
			}
		} catch (JSONException e) {
			Utility.handleException(e);
		}
	}

	@Override
	protected void getFirstUnit() {
		getQueue().addUnit();
		if (Utility.getRandomInt(3) == 0) {
			getQueue().addRune(RuneType.MYTHIC);
		} else {
			getQueue().addRune(RuneType.FIRE);
		}
	}

	@Override
	protected void onTick() {
		if (tree != null) {
			// Evaluation restarts at node 0 on every tick; only the queue carries state between
			// ticks.
			int treeIndex = 0;
			JSONObject temp = tree[0];
			try {
				while (temp.has(TEXT)) {
					data = temp.getString(TEXT);

					if (data == null || data.isEmpty()) {
						return;
					}

					// Text starting with '[' ends the tick without queuing anything.
					if (data.startsWith(SQUARE_BRACKET)) {
						return;
					} else if (data.startsWith(NEXT)) {
						// NEXT_3 jumps to tree[3]. A bare NEXT or a non-numeric suffix moves to
						// the following index, and an index past the end is clamped to the last
						// node.
						String[] values = data.split(UNDERSCORE);
						if (values.length > 1) {
							try {
								treeIndex = Integer.parseInt(values[1]);
							} catch (NumberFormatException e) {
								Utility.handleException(e);
								treeIndex++;
							}
						} else {
							treeIndex++;
						}
						if (treeIndex >= tree.length) {
							treeIndex = tree.length - 1;
						}
						temp = tree[treeIndex];
					} else if (data.startsWith(PROD)) {
						// PROD:FIRE-LIGHT+DARK queues two units, the first with fire and light
						// runes and the second with dark. Each rune token goes through
						// parseVariable, so a number also works.
						String[] units = data.substring(PROD.length()).split("\\+");
						for (String single : units) {
							if (single.isEmpty()) {
								continue;
							}
							String[] runes = single.split(DASH);
							getQueue().addUnit();
							for (String rune : runes) {
								getQueue().addRune(RuneType.values()[parseVariable(rune)]);
							}
						}
						return;
					} else if (temp.has(ITEMS)) {
						if (temp.getJSONArray(ITEMS) != null) {
							// the condition is evaluated once, as it may contain random parts
							int index = parseLine(data) ? 0 : 1;
							if (temp.getJSONArray(ITEMS).isNull(index)) {
								return;
							} else {
								temp = temp.getJSONArray(ITEMS).getJSONObject(index);
							}
						} else {
							return;
						}
					} else {
						return;
					}
				}
			} catch (JSONException e) {
				Utility.handleException(e);
			}
		}
	}

	/**
	 * Splits at the last && or || and recurses only on the left part, so both operators have equal
	 * precedence and bind left to right with no parentheses. For example, a||b&&c is read as
	 * (a||b)&&c. The right-hand command is short-circuited, so a random roll there runs only when
	 * it is needed.
	 */
	private boolean parseLine(String line) {
		int and = line.lastIndexOf(AND);
		int or = line.lastIndexOf(OR);
		boolean left = false;
		if (and < 0 && or < 0) {
			left = parseCommand(line);
		} else {
			try {
				if (and > or) {
					left = parseLine(line.substring(0, and)) && parseCommand(line.substring(and + AND.length()));
				} else {
					left = parseLine(line.substring(0, or)) || parseCommand(line.substring(or + OR.length()));
				}
			} catch (IndexOutOfBoundsException e) {
				handleError(e, line, "line");
			}
		}
		return left;
	}

	private boolean parseCommand(String command) {
		// A leading ! negates the entire rest of the command and may repeat.
		if (command.startsWith(EXCLAMATION)) {
			return !parseCommand(command.substring(1));
		}
		boolean result = true;
		try {
			if (command.endsWith(PERCENT)) {
				int random = Utility.getRandomInt(100);
				// With roll r from getRandomInt(100), N% passes when r is nonzero and either
				// equals 99 or is below N. For example, 30% passes for r from 1 to 29 or r = 99.
				if (!(random != 0 && (random == 99 || (random < Integer.parseInt(command.substring(0, command.length() - 1)))))) {
					result = false;
				}
			} else if (command.startsWith(SPECIALIZED)) {
				result = Player.isSpecialised(getTarget(command));
			} else if (command.startsWith(SUPER)) {
				result = Player.hasSuperUnit[getTarget(command)];
			} else if (command.equals(QUICKLY)) {
				result = getProduceQuickly();
			} else if (command.startsWith(OWNS)) {
				// OWNS:FIRE asks hasRune whether the bot's rune groups contain that rune.
				String rune = command.split(COLON)[1];
				result = hasRune(parseVariable(rune));
			} else if (command.contains("<=")) {
				String[] sides = command.split(Pattern.quote("<="));
				result = parseVariable(sides[0]) <= parseVariable(sides[1]);
			} else if (command.contains(">=")) {
				String[] sides = command.split(Pattern.quote(">="));
				result = parseVariable(sides[0]) >= parseVariable(sides[1]);
			} else if (command.contains("<")) {
				String[] sides = command.split(Pattern.quote("<"));
				result = parseVariable(sides[0]) < parseVariable(sides[1]);
			} else if (command.contains(">")) {
				String[] sides = command.split(Pattern.quote(">"));
				result = parseVariable(sides[0]) > parseVariable(sides[1]);
			} else if (command.contains("==")) {
				String[] sides = command.split(Pattern.quote("=="));
				result = parseVariable(sides[0]) == parseVariable(sides[1]);
			} else if (command.contains("!=")) {
				String[] sides = command.split(Pattern.quote("!="));
				result = parseVariable(sides[0]) != parseVariable(sides[1]);
			} else {
				// An unrecognised command is reported and counts as false.
				handleError(null, command, "command (missing)");
				result = false;
			}
		} catch (NumberFormatException | ArrayIndexOutOfBoundsException | NullPointerException e) {
			handleError(e, command, "command (error)");
			result = false;
		}

		return result;
	}

	/**
	 * Resolves a token to an int. A null or empty token gives 0. A + split comes before -, so
	 * a-b+c is read as (a-b)+c, and -5 works as 0-5. Operands can be keywords, so
	 * HEALTH_ENEMY-HEALTH_BOT gives the difference between the two tower healths.
	 */
	private int parseVariable(String variable) {

		int result;

		if (variable == null || variable.equals("")) {
			result = 0;
		} else {
			try {
				if (variable.contains("+")) {
					String[] sides = variable.split(Pattern.quote("+"));
					int sum = 0;
					for (String side : sides) {
						sum = sum + parseVariable(side);
					}
					result = sum;
				} else if (variable.contains("-")) {
					String[] sides = variable.split(Pattern.quote("-"));
					int sum = parseVariable(sides[0]);
					for (int i = 1; i < sides.length; i++) {
						sum = sum - parseVariable(sides[i]);
					}
					result = sum;
				} else if (variable.startsWith("RND_")) {
					// The remainder is parsed as its own variable, so RND_10 returns
					// getRandomInt(10).
					result = Utility.getRandomInt(parseVariable(variable.substring("RND_".length())));
				} else if (variable.startsWith("INCLUDE")) {
					// INCLUDE_ENEMY:1_2 targets the enemy through its ENEMY part and counts units
					// of types 1 and 2. DECLUDE passes the same list to the declude query.
					LinkedList<Integer> types = new LinkedList<Integer>();
					String[] sides = variable.split(COLON);
					for (String type : sides[1].split(UNDERSCORE)) {
						types.add(parseVariable(type));
					}
					result = GameInfo.getUnitAmount(getTarget(variable), types.toArray(new Integer[types.size()]));
				} else if (variable.startsWith("DECLUDE")) {
					LinkedList<Integer> types = new LinkedList<Integer>();
					String[] sides = variable.split(COLON);
					for (String type : sides[1].split(UNDERSCORE)) {
						types.add(parseVariable(type));
					}
					result = GameInfo.getUnitAmountDecluding(getTarget(variable), types.toArray(new Integer[types.size()]));
				} else if (variable.startsWith("SPECIALIZATION")) {
					result = Player.specialisation[getTarget(variable)].ordinal();
				} else if (variable.startsWith("ALL")) {
					result = GameInfo.getUnitAmount(getTarget(variable));
				} else if (variable.startsWith("HEALTH")) {
					result = Player.towerHealth[getTarget(variable)];
				} else if (variable.startsWith("DISTANCE")) {
					// Takes no target: it always reads this bot's own distance entry.
					result = Bot.distanceToTower[getPlayerID()];
				} else if (variable.startsWith("RESOURCES")) {
					result = Player.ownedRunes[getTarget(variable)];
				} else if (variable.startsWith("INVESTMENTS")) {
					result = GameInfo.getRunesInvested(getTarget(variable));
				} else if (RuneType.containsName(variable)) {
					result = getRune(variable);
				} else if (GameInfo.isBotInfo(variable)) {
					result = GameInfo.getBotInfo(variable);
				} else {
					result = Integer.parseInt(variable);
				}
			} catch (NumberFormatException | ArrayIndexOutOfBoundsException | NullPointerException e) {
				handleError(e, variable, "variable");
				result = 0;
			}
		}

		return result;
	}

	protected int getRune(String name) {
		return RuneType.valueOf(name).ordinal();
	}

	/**
	 * Reads the second underscore-separated part, where BOT means this bot and ENEMY means the
	 * opponent. Anything else is reported and falls back to the enemy. A token with no underscore
	 * throws ArrayIndexOutOfBoundsException, which both calling parsers catch.
	 */
	private int getTarget(String variable) {
		int target;
		if (variable.split(UNDERSCORE)[1].startsWith(BOT_TAG)) {
			target = getPlayerID();
		} else if (variable.split(UNDERSCORE)[1].startsWith(ENEMY_TAG)) {
			target = getEnemyID();
		} else {
			handleError(null, variable, "target");
			target = getEnemyID();
		}
		return target;
	}

	/**
	 * Checks the three rune group slots that DataTransfer holds for this bot's player.
	 */
	protected boolean hasRune(int rune) {
		RuneType type = RuneType.values()[rune];
		for (int b = 0; b < 3; b++) {
			if (RuneHandler.getRuneGroup(DataTransfer.getRuneGroup(getPlayerID(), b)).containsRuneType(type)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Wraps the message in an Error for Utility.handleException, and the caller then carries on
	 * with its default value.
	 */
	private void handleError(Throwable e, String current, String phase) {
		String error = "Bot error: " + current + " in " + data + " at " + phase;
		if (e != null) {
			error += " (" + e.getMessage() + ")";
		}
		Utility.handleException(new Error(error));
	}
}
