/*
 * Runs one round of a trading game on a single screen. onKey turns Android key codes into changes
 * of nested state: gameState, screenMode, menuIndex, subMenu, cursorMode and the keypad. draw
 * paints the screen for that state, and update animates it and acts on flags the key handler
 * leaves behind. Each amount dialog gets its limit from a compute method when it opens, and on
 * confirm an apply method moves cash, debt, health or room on player. nextTurn advances the day
 * and sets pendingEvent, so the next update runs endTurn, which applies a random event and saves.
 * The constructor's loadAssets call must come first, since it creates market, player, random and
 * saveManager.
 */
package com.Selsarix.solitaire;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.Log;
import android.view.KeyEvent;

import java.util.Random;

public class GameScreen {
	public final int mainMenu = 0;
	/**
	 * Default text size; draw sets 30 or 32 for headings and restores this value afterwards.
	 */
	public final int fontSize = 29;
	/**
	 * Day of the last repayment of 1 or more. pickEvent measures the debt-collection gap from it,
	 * and a new game sets it to 0.
	 */
	public int lastSettleTurn;
	/**
	 * Static, so it is shared by every instance and reloaded by each loadAssets call. Each tab has
	 * two images, drawn at tabIndex*2 and tabIndex*2+1.
	 */
	public static Bitmap[] tabBitmaps;
	/**
	 * Upper bound for repayAmount, set by computeMaxRepay when the repay dialog opens.
	 */
	public long maxRepay;
	/**
	 * Digits typed in the repay dialog. After every key, repayAmount is parsed again from this
	 * text and clamped to maxRepay.
	 */
	public String repayText;
	public long repayAmount;
	/**
	 * Tab whose image pair draw shows. It is copied from selectedTab when a game starts and on
	 * each nextTurn.
	 */
	public int tabIndex;
	/**
	 * Highlighted choice in the tab pickers. Values 0 to 3 are tabs, and 4 is the cancel button of
	 * the in-game picker.
	 */
	public int selectedTab;
	/**
	 * The warehouse dialog's limit, parsed value and typed text follow the same pattern as the
	 * repay fields.
	 */
	public int maxWarehouse;
	public int warehouseCount;
	public String warehouseText;
	/**
	 * The tea dialog's limit, parsed value and typed text follow the same pattern as the repay
	 * fields.
	 */
	public int maxTea;
	public int teaCount;
	public String teaText;
	/**
	 * Deck card index 0..9 rolled by rollEvent for the gift events; draw uses it for the card's
	 * name.
	 */
	public int eventIndex;
	/**
	 * Gift size rolled in 1..19. It is cut down to freeRoom only when the gift is actually given.
	 */
	public int eventGift;
	/**
	 * True when rollEvent added the gift; false makes draw show the variant where the gift could
	 * not be taken.
	 */
	public boolean eventGiftReady;
	/**
	 * Cash change of events 4 and 7. It is stored before cash changes so that draw can show it.
	 */
	public int eventAmount;
	/**
	 * Created in loadAssets. startNewGame and endTurn call save on it, and loadGame calls load.
	 */
	public GameStorage saveManager;
	public String buyText;
	public final int buyInput = 1;
	public final int storageMenu = 2;
	public final int sellPanel = 3;
	public final int eatPanel = 4;
	public String sellText;
	/**
	 * maxSell is the selected entry's held count. sellCount and sellText hold the typed amount,
	 * and both start at maxSell when the sell dialog opens.
	 */
	public int maxSell;
	public int sellCount;
	public Bitmap backgroundImage;
	public Bitmap shopBackground;
	public Bitmap voiceIcon;
	public Bitmap chestIcon;
	public Bitmap treasureIcon;
	public Bitmap[] buttonIcons;
	public Bitmap[] menuIcons;
	public Bitmap[] optionIcons;
	public Bitmap[] optionLabels;
	public Bitmap marketBack;
	public Bitmap[] marketCancelImages;
	public Bitmap[] titleImages;
	public Bitmap doBack;
	public Bitmap[] promptTitles;
	public Bitmap[] numberImages;
	/**
	 * Button focus flags whose meaning depends on the screen. On the result screen, cursorRow is
	 * the left button, cursorSub the middle one and cursorCol the right one.
	 */
	public int cursorRow;
	public int cursorCol;
	public int cursorSub;
	/**
	 * Static and indexed by a card's kind field, both for market cards and for owned entries.
	 */
	public static Bitmap[] itemIcons;
	public final int cursorNone = 0;
	public final int cursorConfirm = 1;
	public final int cursorCancel = 2;
	public final int cursorClear = 3;
	/**
	 * Focus within the current dialog, one of the four cursor constants. On the name entry screen,
	 * cursorClear means the letter grid has focus.
	 */
	public int cursorMode;
	public Bitmap gameOverBack;
	public Bitmap buyPanelBack;
	public Bitmap buyLabel;
	public Bitmap sellLabel;
	public Bitmap randomBack;
	public Bitmap[] eventImages;
	public Bitmap confirmButton;
	public Bitmap gameOverTitle;
	public Bitmap[] faceImages;
	/**
	 * Counts 0..15, one step every second update. draw shows faceImages only for frames 0..3, so
	 * the face is visible for 8 of every 32 updates.
	 */
	public int faceFrame;
	public int animCounter;
	public Paint alphaPaint;
	/**
	 * Pulsed by update between 75 and 250 in steps of 5. It drives the lit menu button and
	 * glowPaint.
	 */
	public int glowAlpha = 250;
	public Bitmap lightIcon;
	public Paint glowPaint;
	public int cursorAlphaMax = 250;
	public ChoiceMenu nameInput;
	public Bitmap[] decorIcons;
	public boolean needsSave;
	/**
	 * Width 0..20 of each strip of the event panel. update grows it while gameState is 4, and the
	 * panel accepts confirm only at 20.
	 */
	public int eventSlide;
	public Bitmap inputBox;
	public Paint cursorPaint;
	/**
	 * Pulsed by update between 180 and 250 in steps of 10. draw applies it to cursorPaint for the
	 * input-box frame.
	 */
	public int cursorAlpha = 210;
	public int cursorAlphaStep = -10;
	public int glowStep = -5;
	/**
	 * Sub-screen of gameState 1: 0 is the result choice and 1 is name entry.
	 */
	public int subState;
	/**
	 * Letter grid position in name entry. Rows run 0..2; columns run 0..9 in rows 0 and 1 and 0..5
	 * in row 2.
	 */
	public int itemRow;
	public int itemCol;
	/**
	 * hand[selectedIndex] is the card the buy dialog prices, and deck.cards supplies the gift
	 * events' cards.
	 */
	public HandPanel market;
	public Bitmap frameImage;
	public boolean musicOn;
	public boolean soundOn;
	public SoundManager soundPlayer;
	public Paint hintPaint;
	public Paint rightPaint;
	/**
	 * Holds the cash, debt, health, room and owned entries that buying, selling, dialogs and
	 * events change.
	 */
	public StatsPanel player;
	/**
	 * Buy dialog limit from computeMaxBuy. inputValue below is the parsed, clamped amount of
	 * buyText.
	 */
	public int maxBuy;
	public int inputValue;
	public ScreenScaler drawer;
	public final int keyDpadUp = 19;
	/**
	 * Set after a day or game starts. update then runs endTurn once and clears it.
	 */
	public boolean pendingEvent;
	public int eventDelay;
	/**
	 * Ranking record made by addRankingEntry at game end. Name entry edits its title.
	 */
	public SavedRecord playerEntry;
	/**
	 * 1-based place of playerEntry in the sorted ranking, or 0 if it was not found.
	 */
	public int rank;
	/**
	 * The keypad bitmaps are decoded on the first draw with the keypad open; a null keyBack marks
	 * them as not yet loaded.
	 */
	public Bitmap keyBack;
	public Bitmap keyBackSelected;
	public Bitmap[] keyDigits;
	public Bitmap[] keyLabels;
	/**
	 * Images for the highlighted key, in keyCodes order: index 9 is the delete key and index 11
	 * the close key.
	 */
	public int[] keyDigitIds = {
		R.drawable.k_num1_1, R.drawable.k_num1_2, R.drawable.k_num1_3,
		R.drawable.k_num1_4, R.drawable.k_num1_5, R.drawable.k_num1_6,
		R.drawable.k_num1_7, R.drawable.k_num1_8, R.drawable.k_num1_9,
		R.drawable.k_shanchu0, R.drawable.k_num1_0, R.drawable.k_quxiao0
	};
	/**
	 * Images for keys that are not highlighted, in the same order as keyDigitIds.
	 */
	public int[] keyLabelIds = {
		R.drawable.k_num_1, R.drawable.k_num_2, R.drawable.k_num_3,
		R.drawable.k_num_4, R.drawable.k_num_5, R.drawable.k_num_6,
		R.drawable.k_num_7, R.drawable.k_num_8, R.drawable.k_num_9,
		R.drawable.k_shanchu1, R.drawable.k_num_0, R.drawable.k_quxiao1
	};
	// Values of the on-screen keypad keys: -200 deletes a digit, -100 closes the keypad
	public int[] keyCodes = {
		1, 2, 3, 4, 5, 6, 7, 8, 9,
		-200, 0, -100
	};
	/**
	 * Keys per row. keypadCursor % 3 is the column and keypadCursor / 3 is the row, so the 12 keys
	 * make 4 rows.
	 */
	public final int keypadSize = 3;
	/**
	 * Index 0..11 into keyCodes; openKeypad resets it to 0.
	 */
	public int keypadCursor;
	/**
	 * While true, arrows and confirm in a dialog drive the keypad instead of the dialog buttons,
	 * and back closes the keypad instead of opening the leave prompt.
	 */
	public boolean keypadOpen;
	public final int shopStateA = 0;
	public final int shopStateB = 1;
	/**
	 * Sell dialog variant chosen by checkOwned: 0 is amount entry and 1 is a notice with only a
	 * confirm button.
	 */
	public int panelMode;
	public final int tabMain = 0;
	public final int tabShop = 1;
	public final int tabWarehouse = 2;
	public final int tabStudy = 3;
	public final int tabRest = 4;
	public final int subMainA = 0;
	public final int subMainB = 1;
	public final int subMainC = 2;
	/**
	 * Focused panel in play: 0 is the action menu, 1 the market hand and 2 the owned entries. It
	 * starts on the market.
	 */
	public int subMenu = subMainB;
	/**
	 * Overlay in play: 0 none, 1 buy, 2 the dialog chosen by menuIndex, 3 sell, and 4 the opening
	 * tab picker, where a game starts.
	 */
	public int screenMode = 4;
	public GameCanvas gameCanvas;
	/**
	 * Action menu row. The same value picks the screenMode 2 dialog: 0 tab picker, 1 repay, 2
	 * warehouse, 3 tea, 4 restart prompt, 5 leave prompt.
	 */
	public int menuIndex;
	public Context context;
	/**
	 * Current day 1..40. nextTurn never lets it pass 40, and moving past 40 ends the game.
	 */
	public int day = 1;
	public Paint textPaint;
	public Paint centerPaint;
	/**
	 * 0 is play, 1 the result after day 40, 2 exhausted health and 4 the event panel. draw paints
	 * states 1, 2 and 4 over the play screen.
	 */
	public int gameState;
	public int cursorMaxX = 550;
	public int cursorMaxY = 250;
	public int eventType;
	/**
	 * Set by checkOwned: true when some market hand card has the selected entry's kind.
	 */
	public boolean canSell;

	// Appends the digit of Android key codes 7..16 (KEYCODE_0..KEYCODE_9)
	public String appendDigit(int keyCode, String text) {
		// Any other key code leaves text unchanged, so callers can pass every key through. The
		// keypad reaches this method by mapping key value v to code 7 + v.
		switch (keyCode) {
		case 7:
			text = text + "0";
			break;
		case 8:
			text = text + "1";
			break;
		case 9:
			text = text + "2";
			break;
		case 10:
			text = text + "3";
			break;
		case 11:
			text = text + "4";
			break;
		case 12:
			text = text + "5";
			break;
		case 13:
			text = text + "6";
			break;
		case 14:
			text = text + "7";
			break;
		case 15:
			text = text + "8";
			break;
		case 16:
			text = text + "9";
			break;
		}
		// Logs the text after every call, including calls that added nothing.
		Log.i("[dpc]", text);
		return text;
	}

	/**
	 * Creates the shared objects and decodes every bitmap. Each array takes its length from the
	 * matching GameConfig table, and draw reads even and odd entries as off/on pairs.
	 */
	public void loadAssets() {
		frameImage = BitmapLoader.load(context, R.drawable.heikuang);
		inputBox = BitmapLoader.load(context, R.drawable.kuang_shuru);
		backgroundImage = BitmapLoader.load(context, R.drawable.background);
		int i;
		// market and player receive this screen, so they are built only once context has been set.
		market = new HandPanel(context, this);
		player = new StatsPanel(context, this);
		random = new Random();
		saveManager = new GameStorage();
		// The input texts start as "0". The dialog openers reset them again, the buy dialog to an
		// empty string.
		buyText = "0";
		sellText = "0";
		teaText = "0";
		warehouseText = "0";
		repayText = "0";
		shopBackground = BitmapLoader.load(context, R.drawable.shop_back);
		voiceIcon = BitmapLoader.load(context, R.drawable.voice);
		chestIcon = BitmapLoader.load(context, R.drawable.baoxiang);
		treasureIcon = BitmapLoader.load(context, R.drawable.baoguan);
		tabBitmaps = new Bitmap[GameConfig.shopIcons.length];
		for (i = 0; i < tabBitmaps.length; i++) {
			tabBitmaps[i] = BitmapLoader.load(context, GameConfig.shopIcons[i]);
		}
		itemIcons = new Bitmap[GameConfig.itemIcons.length];
		for (i = 0; i < itemIcons.length; i++) {
			GameScreen.itemIcons[i] = BitmapLoader.load(context, GameConfig.itemIcons[i]);
		}
		menuIcons = new Bitmap[GameConfig.tabIcons.length];
		for (int m = 0; m < menuIcons.length; m++) {
			menuIcons[m] = BitmapLoader.load(context, GameConfig.tabIcons[m]);
		}
		buttonIcons = new Bitmap[GameConfig.buttonIcons.length];
		for (int m = 0; m < buttonIcons.length; m++) {
			buttonIcons[m] = BitmapLoader.load(context, GameConfig.buttonIcons[m]);
		}
		optionIcons = new Bitmap[GameConfig.sceneSelectIcons.length];
		for (int m = 0; m < optionIcons.length; m++) {
			optionIcons[m] = BitmapLoader.load(context, GameConfig.sceneSelectIcons[m]);
		}
		optionLabels = new Bitmap[GameConfig.sceneTextIcons.length];
		for (int m = 0; m < optionLabels.length; m++) {
			optionLabels[m] = BitmapLoader.load(context, GameConfig.sceneTextIcons[m]);
		}
		marketBack = BitmapLoader.load(context, R.drawable.shichang_back);
		marketCancelImages = new Bitmap[2];
		marketCancelImages[0] = BitmapLoader.load(context, R.drawable.shichangquxiao_off);
		marketCancelImages[1] = BitmapLoader.load(context, R.drawable.shichangquxiao_on);
		doBack = BitmapLoader.load(context, R.drawable.do_back);
		gameOverBack = BitmapLoader.load(context, R.drawable.game_over_back);
		buyPanelBack = BitmapLoader.load(context, R.drawable.buy_back);
		buyLabel = BitmapLoader.load(context, R.drawable.title_gomai);
		sellLabel = BitmapLoader.load(context, R.drawable.title_maichu);
		randomBack = BitmapLoader.load(context, R.drawable.suiji_back);
		gameOverTitle = BitmapLoader.load(context, R.drawable.title_gameover);
		confirmButton = BitmapLoader.load(context, R.drawable.queding);
		titleImages = new Bitmap[GameConfig.titleIcons.length];
		for (int m = 0; m < GameConfig.titleIcons.length; m++) {
			titleImages[m] = BitmapLoader.load(context, GameConfig.titleIcons[m]);
		}
		promptTitles = new Bitmap[GameConfig.doIcons.length];
		for (int m = 0; m < GameConfig.doIcons.length; m++) {
			promptTitles[m] = BitmapLoader.load(context, GameConfig.doIcons[m]);
		}
		numberImages = new Bitmap[GameConfig.dialogButtons.length];
		for (int m = 0; m < GameConfig.dialogButtons.length; m++) {
			numberImages[m] = BitmapLoader.load(context, GameConfig.dialogButtons[m]);
		}
		eventImages = new Bitmap[GameConfig.resultIcons.length];
		for (int m = 0; m < GameConfig.resultIcons.length; m++) {
			eventImages[m] = BitmapLoader.load(context, GameConfig.resultIcons[m]);
		}
		faceImages = new Bitmap[GameConfig.spriteFrames.length];
		for (int m = 0; m < GameConfig.spriteFrames.length; m++) {
			faceImages[m] = BitmapLoader.load(context, GameConfig.spriteFrames[m]);
		}
		decorIcons = new Bitmap[GameConfig.heroIcons.length];
		for (int m = 0; m < GameConfig.heroIcons.length; m++) {
			decorIcons[m] = BitmapLoader.load(context, GameConfig.heroIcons[m]);
		}
		lightIcon = BitmapLoader.load(context, R.drawable.baoguang_light);
		// Same reset as startNewGame, except that held amounts are not reset and nothing is saved.
		lastSettleTurn = 0;
		subMenu = 1;
		day = 1;
		player.startGame(GameConfig.startStats[0], GameConfig.startStats[1], GameConfig.startStats[2], GameConfig.startStats[3]);
		market.refreshHand();
		menuIndex = 0;
	}

	/**
	 * Settings slot 0 feeds musicOn and slot 1 feeds soundOn. Both are read before loadAssets
	 * runs.
	 */
	public GameScreen(Context appContext, GameCanvas ownerCanvas) {
		cursorPaint = new Paint();
		gameCanvas = ownerCanvas;
		context = appContext;
		textPaint = new Paint();
		hintPaint = new Paint();
		rightPaint = new Paint();
		centerPaint = new Paint();
		alphaPaint = new Paint();
		glowPaint = new Paint();
		hintPaint.setColor(GameConfig.colorDown);
		hintPaint.setTextSize(fontSize);
		hintPaint.setTextAlign(Paint.Align.LEFT);
		centerPaint.setTextAlign(Paint.Align.CENTER);
		centerPaint.setColor(GameConfig.colorUp);
		centerPaint.setTextSize(fontSize);
		nameInput = new ChoiceMenu();
		soundPlayer = new SoundManager(this);
		musicOn = gameCanvas.settings.readSetting(0);
		soundOn = gameCanvas.settings.readSetting(1);
		drawer = new ScreenScaler(this);
		// loadAssets needs context and the settings read above. It leaves a game ready on day 1
		// behind the opening tab picker (screenMode 4).
		loadAssets();
		selectedTab = 0;
	}

	/**
	 * Dispatches one Android key code by gameState, then screenMode, then dialog. Codes used: 4
	 * back, 19..22 up/down/left/right, 23 centre, 66 enter, 67 delete, and 7..16 digits. Keys with
	 * no case are ignored.
	 */
	public void onKey(int keyCode) {
		switch (gameState) {
		case 0:
			switch (screenMode) {
			case 0:
				switch (keyCode) {
				// Back opens the leave prompt (menuIndex 5) with confirm focused, unless the
				// keypad is open.
				case 4:
					if (keypadOpen == false) {
						cursorMode = cursorConfirm;
						cursorRow = 1;
						cursorCol = 0;
						menuIndex = 5;
						screenMode = 2;
					}
					break;
				// Left and right move between the three panels; panel 2 is reachable only when the
				// player owns entries. The subMenu switch below runs afterwards with the new
				// value, so a key that changes subMenu also reaches the newly focused panel.
				case 21:
					if (subMenu > 0) {
						subMenu--;
						playKeySound();
					}
					break;
				case 22:
					if (subMenu < 2) {
						if (subMenu == 1) {
							if (!player.entries.isEmpty()) {
								subMenu++;
								playKeySound();
							}
						} else {
							subMenu++;
							playKeySound();
						}
					}
					break;
				}
				switch (subMenu) {
				case 0:
					switch (keyCode) {
					case 19:
						if (menuIndex > 0) {
							menuIndex--;
							playKeySound();
						}
						break;
					case 20:
						// menuIndex is bounded by the number of action buttons in
						// GameConfig.layoutPoints.
						if (menuIndex < GameConfig.layoutPoints.length - 1) {
							menuIndex++;
							playKeySound();
						}
						break;
					}
					switch (keyCode) {
					case 23:
					case 66:
						if (soundOn) {
							soundPlayer.playSound(2);
						}
						// Choice 0 opens the tab picker as it was last left. Choices 1..3 open an
						// amount dialog with the number field focused, after computing its limit
						// and resetting its text to "0". Choices 4 and 5 open a yes/no prompt with
						// confirm focused.
						switch (menuIndex) {
						case 0:
							screenMode = 2;
							break;
						case 1:
							cursorMode = 0;
							cursorRow = 0;
							cursorCol = 0;
							cursorSub = 0;
							computeMaxRepay();
							repayText = "0";
							screenMode = 2;
							break;
						case 2:
							cursorMode = 0;
							cursorRow = 0;
							cursorCol = 0;
							cursorSub = 0;
							computeMaxWarehouse();
							warehouseText = "0";
							screenMode = 2;
							break;
						case 3:
							cursorMode = 0;
							cursorRow = 0;
							cursorCol = 0;
							cursorSub = 0;
							computeMaxTea();
							teaText = "0";
							screenMode = 2;
							break;
						case 4:
							cursorMode = cursorConfirm;
							cursorRow = 1;
							cursorCol = 0;
							screenMode = 2;
							break;
						case 5:
							cursorMode = cursorConfirm;
							cursorRow = 1;
							cursorCol = 0;
							screenMode = 2;
							break;
						}
						break;
					}
					break;
				case 1:
					// market.moveSelection receives every key. Confirm opens the buy dialog for
					// the selected card; computeMaxBuy sets maxBuy and zeroes inputValue, and
					// buyText starts empty.
					market.moveSelection(keyCode);
					switch (keyCode) {
					case 23:
					case 66:
						cursorMode = 0;
						cursorRow = 0;
						cursorCol = 0;
						cursorSub = 0;
						computeMaxBuy();
						buyText = "";
						screenMode = buyInput;
						break;
					}
					break;
				case 2:
					player.moveSelection(keyCode);
					switch (keyCode) {
					case 23:
					case 66:
						// The sell dialog opens filled in with the whole held count. checkOwned
						// picks panelMode, so an entry no market card matches shows the notice
						// instead. With no entries, focus returns to the market.
						if (!player.entries.isEmpty()) {
							cursorMode = 0;
							cursorRow = 0;
							cursorCol = 0;
							cursorSub = 0;
							computeMaxSell();
							sellText = "" + maxSell;
							sellCount = maxSell;
							checkOwned();
							screenMode = 3;
						} else {
							subMenu = 1;
						}
						break;
					}
					break;
				}
				break;
			// In the input dialogs, cursorMode 0 focuses the number field. cursorConfirm focuses
			// confirm (cursorRow 1, middle), cursorCancel focuses cancel (cursorCol 1, right) and
			// cursorClear focuses clear (cursorSub 1, left). Each flag is 0 or 1 and is added to
			// image indices in draw.
			case 2:
				// Runs before the menuIndex switch, which then sees menuIndex 5 with the same key
				// 4 and ignores it. While the keypad is open, back is left to the dialog case,
				// which closes the keypad.
				if (keyCode == 4 && keypadOpen == false) {
					cursorMode = cursorConfirm;
					cursorRow = 1;
					cursorCol = 0;
					menuIndex = 5;
					screenMode = 2;
				}
				switch (menuIndex) {
				case 4:
					// Confirm returns to the tab picker (screenMode 4) on tab 0, and cancel
					// returns to play.
					if (cursorMode == cursorConfirm)
						switch (keyCode) {
						case 23:
						case 66:
							selectedTab = 0;
							screenMode = 4;
							break;
						case 22:
							playKeySound();
							cursorMode = cursorCancel;
							cursorRow = 0;
							cursorCol = 1;
							break;
						}
					else if (cursorMode == cursorCancel)
						switch (keyCode) {
						case 23:
						case 66:
							screenMode = 0;
							break;
						case 21:
							playKeySound();
							cursorMode = cursorConfirm;
							cursorRow = 1;
							cursorCol = 0;
							break;
						}
					break;
				case 2:
					// Warehouse amount dialog. With the keypad open, arrows move keypadCursor
					// within the 3x4 grid, centre or enter presses the highlighted key, and back
					// closes the keypad.
					if (keypadOpen) {
						switch (keyCode) {
						case 4:
							keypadOpen = false;
							break;
						case 23:
						case 66:
							// A digit key k goes to appendDigit as code 7 + k, the same path as a
							// hardware digit. The text is then parsed again, and a value at or
							// above maxWarehouse becomes maxWarehouse itself. Example: max 4 and
							// text "0"; pressing 9 gives "09", which parses to 9 and is clamped to
							// "4".
							switch (keyCodes[keypadCursor]) {
							case -200:
								if (warehouseText.length() > 0) {
									warehouseText = warehouseText.substring(0, warehouseText.length() - 1);
								}
								break;
							case -100:
								keypadOpen = false;
								break;
							default:
								if (warehouseCount < maxWarehouse) {
									warehouseText = appendDigit(7 + keyCodes[keypadCursor], warehouseText);
								}
							}
							if (warehouseText.length() > 0) {
								warehouseCount = Integer.parseInt(warehouseText);
								if (warehouseCount >= maxWarehouse) {
									warehouseCount = maxWarehouse;
									warehouseText = "" + maxWarehouse;
								}
							}
							else {
								warehouseCount = 0;
							}
							break;
						case 22:
							// Right stops at column 2. Down is allowed from rows 0..2, so row 3
							// (delete, 0, close) is the bottom, and up stops at row 0. Left falls
							// through into default, which does nothing more.
							if (keypadCursor % keypadSize < keypadSize - 1) {
								keypadCursor++;
							}
							break;
						case 20:
							if (keypadCursor / keypadSize < keypadSize) {
								keypadCursor += keypadSize;
							}
							break;
						case 19:
							if (keypadCursor / keypadSize > 0) {
								keypadCursor -= keypadSize;
							}
							break;
						case 21:
							if (keypadCursor % keypadSize > 0) {
								keypadCursor--;
							}
						default:
							break;
						}
						break;
					} else if (cursorMode == 0) {
						// Number field focused: hardware digits are appended only while the value
						// is below the limit, and delete (67) drops the last character. The text
						// is then parsed and clamped the same way as for the keypad, and an empty
						// text counts as 0.
						if (warehouseCount < maxWarehouse) {
							warehouseText = appendDigit(keyCode, warehouseText);
						}
						if (keyCode == 67) {
							if (warehouseText.length() > 0) {
								warehouseText = warehouseText.substring(0, warehouseText.length() - 1);
							}
						}
						if (warehouseText.length() > 0) {
							warehouseCount = Integer.parseInt(warehouseText);
							if (warehouseCount >= maxWarehouse) {
								warehouseCount = maxWarehouse;
								warehouseText = "" + maxWarehouse;
							}
						}
						else {
							warehouseCount = 0;
						}
						switch (keyCode) {
						case 23:
						case 66:
							// Confirm on the number field opens the on-screen keypad rather than
							// closing the dialog; down moves focus to the confirm button.
							openKeypad();
							break;
						}
						if (keyCode == 20) {
							playKeySound();
							cursorMode = cursorConfirm;
							cursorRow = 1;
							cursorCol = 0;
						}
					} else if (cursorMode == cursorConfirm) {
						if (keyCode == 23 || keyCode == 66) {
							// applyWarehouse uses warehouseCount, which every key press has
							// already clamped to maxWarehouse.
							applyWarehouse();
							screenMode = 0;
						}
						if (keyCode == 22) {
							playKeySound();
							cursorMode = cursorCancel;
							cursorRow = 0;
							cursorCol = 1;
							cursorSub = 0;
						}
						if (keyCode == 21) {
							playKeySound();
							cursorMode = cursorClear;
							cursorRow = 0;
							cursorCol = 0;
							cursorSub = 1;
						}
					} else if (cursorMode == cursorCancel) {
						if (keyCode == 23 || keyCode == 66) {
							screenMode = 0;
						}
						if (keyCode == 21) {
							playKeySound();
							cursorMode = cursorConfirm;
							cursorRow = 1;
							cursorCol = 0;
							cursorSub = 0;
						}
					} else if (cursorMode == cursorClear) {
						// Clear resets the amount to 0 and returns focus to the number field.
						if (keyCode == 23 || keyCode == 66) {
							warehouseText = "0";
							warehouseCount = 0;
							cursorMode = 0;
							cursorRow = 0;
							cursorCol = 0;
							cursorSub = 0;
						}
						if (keyCode == 22) {
							playKeySound();
							cursorMode = cursorConfirm;
							cursorRow = 1;
							cursorCol = 0;
							cursorSub = 0;
						}
					}
					// Up from any button returns focus to the number field. With the keypad open,
					// the branch above has already left this case, so up moves the keypad cursor
					// instead.
					if (keyCode == 19) {
						playKeySound();
						cursorMode = 0;
						cursorRow = 0;
						cursorSub = 0;
						cursorCol = 0;
					}
					break;
				// Tea dialog: the same input rules as the warehouse dialog, using teaText,
				// teaCount and maxTea, with applyTea on confirm.
				case 3:
					if (keypadOpen) {
						switch (keyCode) {
						case 4:
							keypadOpen = false;
							break;
						case 23:
						case 66:
							switch (keyCodes[keypadCursor]) {
							case -200:
								if (teaText.length() > 0) {
									teaText = teaText.substring(0, teaText.length() - 1);
								}
								break;
							case -100:
								keypadOpen = false;
								break;
							default:
								if (teaCount < maxTea) {
									teaText = appendDigit(7 + keyCodes[keypadCursor], teaText);
								}
							}
							if (teaText.length() > 0) {
								teaCount = Integer.parseInt(teaText);
								if (teaCount >= maxTea) {
									teaCount = maxTea;
									teaText = "" + maxTea;
								}
							}
							else {
								teaCount = 0;
							}
							break;
						case 22:
							if (keypadCursor % keypadSize < keypadSize - 1) {
								keypadCursor++;
							}
							break;
						case 20:
							if (keypadCursor / keypadSize < keypadSize) {
								keypadCursor += keypadSize;
							}
							break;
						case 19:
							if (keypadCursor / keypadSize > 0) {
								keypadCursor -= keypadSize;
							}
							break;
						case 21:
							if (keypadCursor % keypadSize > 0) {
								keypadCursor--;
							}
						default:
							break;
						}
						break;
					} else if (cursorMode == 0) {
						if (teaCount < maxTea) {
							teaText = appendDigit(keyCode, teaText);
						}
						if (keyCode == 67) {
							if (teaText.length() > 0) {
								teaText = teaText.substring(0, teaText.length() - 1);
							}
						}
						if (teaText.length() > 0) {
							teaCount = Integer.parseInt(teaText);
							if (teaCount >= maxTea) {
								teaCount = maxTea;
								teaText = "" + maxTea;
							}
						}
						else {
							teaCount = 0;
						}
						switch (keyCode) {
						case 23:
						case 66:
							openKeypad();
							break;
						}
						if (keyCode == 20) {
							playKeySound();
							cursorMode = cursorConfirm;
							cursorRow = 1;
							cursorCol = 0;
						}
					} else if (cursorMode == cursorConfirm) {
						if (keyCode == 23 || keyCode == 66) {
							applyTea();
							screenMode = 0;
						}
						if (keyCode == 22) {
							playKeySound();
							cursorMode = cursorCancel;
							cursorRow = 0;
							cursorCol = 1;
							cursorSub = 0;
						}
						if (keyCode == 21) {
							playKeySound();
							cursorMode = cursorClear;
							cursorRow = 0;
							cursorCol = 0;
							cursorSub = 1;
						}
					} else if (cursorMode == cursorCancel) {
						if (keyCode == 23 || keyCode == 66) {
							screenMode = 0;
						}
						if (keyCode == 21) {
							playKeySound();
							cursorMode = cursorConfirm;
							cursorRow = 1;
							cursorCol = 0;
							cursorSub = 0;
						}
					} else if (cursorMode == cursorClear) {
						if (keyCode == 23 || keyCode == 66) {
							teaText = "0";
							teaCount = 0;
							cursorMode = 0;
							cursorRow = 0;
							cursorCol = 0;
							cursorSub = 0;
						}
						if (keyCode == 22) {
							playKeySound();
							cursorMode = cursorConfirm;
							cursorRow = 1;
							cursorCol = 0;
							cursorSub = 0;
						}
					}
					if (keyCode == 19) {
						playKeySound();
						cursorMode = 0;
						cursorRow = 0;
						cursorCol = 0;
						cursorSub = 0;
					}
					break;
				// Confirm sets needsSave, which update turns into a switch to gameCanvas state 1.
				// When musicOn is set, music player 1 is paused and player 0 started first.
				case 5:
					if (cursorMode == cursorConfirm)
						switch (keyCode) {
						case 23:
						case 66:
							if (musicOn) {
								gameCanvas.musicPlayer.pause2(1);
								gameCanvas.musicPlayer.play(0);
							}
							needsSave = true;
							break;
						case 22:
							playKeySound();
							cursorMode = cursorCancel;
							cursorRow = 0;
							cursorCol = 1;
							break;
						}
					else if (cursorMode == cursorCancel)
						switch (keyCode) {
						case 23:
						case 66:
							screenMode = 0;
							break;
						case 21:
							playKeySound();
							cursorMode = cursorConfirm;
							cursorRow = 1;
							cursorCol = 0;
							break;
						}
					break;
				// Repay dialog: the same input rules with long values parsed by Long.parseLong,
				// and applyRepay on confirm. Moving down to the confirm button plays no key sound
				// here.
				case 1:
					if (keypadOpen) {
						switch (keyCode) {
						case 4:
							keypadOpen = false;
							break;
						case 23:
						case 66:
							switch (keyCodes[keypadCursor]) {
							case -200:
								if (repayText.length() > 0) {
									repayText = repayText.substring(0, repayText.length() - 1);
								}
								break;
							case -100:
								keypadOpen = false;
								break;
							default:
								if (repayAmount < maxRepay) {
									repayText = appendDigit(7 + keyCodes[keypadCursor], repayText);
								}
							}
							if (repayText.length() > 0) {
								repayAmount = Long.parseLong(repayText);
								if (repayAmount >= maxRepay) {
									repayAmount = maxRepay;
									repayText = "" + maxRepay;
								}
							}
							else {
								repayAmount = 0;
							}
							break;
						case 22:
							if (keypadCursor % keypadSize < keypadSize - 1) {
								keypadCursor++;
							}
							break;
						case 20:
							if (keypadCursor / keypadSize < keypadSize) {
								keypadCursor += keypadSize;
							}
							break;
						case 19:
							if (keypadCursor / keypadSize > 0) {
								keypadCursor -= keypadSize;
							}
							break;
						case 21:
							if (keypadCursor % keypadSize > 0) {
								keypadCursor--;
							}
						default:
							break;
						}
						break;
					} else if (cursorMode == 0) {
						if (repayAmount < maxRepay) {
							repayText = appendDigit(keyCode, repayText);
						}
						if (keyCode == 67) {
							if (repayText.length() > 0) {
								repayText = repayText.substring(0, repayText.length() - 1);
							}
						}
						if (repayText.length() > 0) {
							repayAmount = Long.parseLong(repayText);
							if (repayAmount >= maxRepay) {
								repayAmount = maxRepay;
								repayText = "" + maxRepay;
							}
						}
						else {
							repayAmount = 0;
						}
						switch (keyCode) {
						case 23:
						case 66:
							openKeypad();
							break;
						}
						if (keyCode == 20) {
							cursorMode = cursorConfirm;
							cursorRow = 1;
							cursorCol = 0;
						}
					} else if (cursorMode == cursorConfirm) {
						if (keyCode == 23 || keyCode == 66) {
							applyRepay();
							screenMode = 0;
						}
						if (keyCode == 22) {
							playKeySound();
							cursorMode = cursorCancel;
							cursorRow = 0;
							cursorCol = 1;
							cursorSub = 0;
						}
						if (keyCode == 21) {
							playKeySound();
							cursorMode = cursorClear;
							cursorRow = 0;
							cursorCol = 0;
							cursorSub = 1;
						}
					} else if (cursorMode == cursorCancel) {
						if (keyCode == 23 || keyCode == 66) {
							screenMode = 0;
						}
						if (keyCode == 21) {
							playKeySound();
							cursorMode = cursorConfirm;
							cursorRow = 1;
							cursorCol = 0;
							cursorSub = 0;
						}
					} else if (cursorMode == cursorClear) {
						if (keyCode == 23 || keyCode == 66) {
							repayText = "0";
							repayAmount = 0;
							cursorMode = 0;
							cursorRow = 0;
							cursorCol = 0;
							cursorSub = 0;
						}
						if (keyCode == 22) {
							playKeySound();
							cursorMode = cursorConfirm;
							cursorRow = 1;
							cursorCol = 0;
							cursorSub = 0;
						}
					}
					if (keyCode == 19) {
						playKeySound();
						cursorMode = 0;
						cursorRow = 0;
						cursorCol = 0;
						cursorSub = 0;
					}
					break;
				// In-game tab picker. The grid has tabs 1 and 0 on top and 2, cancel (4) and 3
				// below; up from cancel and down from the bottom row do nothing.
				case 0:
					if (keyCode == 19) {
						playKeySound();
						if (selectedTab == 2) {
							selectedTab = 1;
						}
						if (selectedTab == 3) {
							selectedTab = 0;
						}
					}
					if (keyCode == 20) {
						playKeySound();
						if (selectedTab == 1) {
							selectedTab = 2;
						}
						if (selectedTab == 0) {
							selectedTab = 3;
						}
					}
					if (keyCode == 21) {
						playKeySound();
						if (selectedTab == 0) {
							selectedTab = 1;
						} else if (selectedTab == 3) {
							selectedTab = 4;
						} else if (selectedTab == 4) {
							selectedTab = 2;
						}
					}
					if (keyCode == 22) {
						playKeySound();
						if (selectedTab == 1) {
							selectedTab = 0;
						} else if (selectedTab == 2) {
							selectedTab = 4;
						} else if (selectedTab == 4) {
							selectedTab = 3;
						}
					}
					// Picking a tab closes the picker and starts the next day there. Picking
					// cancel only closes it, so no day passes.
					if (selectedTab != 4) {
						switch (keyCode) {
						case 23:
						case 66:
							screenMode = 0;
							nextTurn();
							break;
						}
					} else {
						switch (keyCode) {
						case 23:
						case 66:
							screenMode = 0;
							break;
						}
					}
					break;
				}
				break;
			// Buy dialog: the same input rules against maxBuy, with inputValue as the parsed
			// amount and applyBuy on confirm.
			case 1:
				if (keypadOpen) {
					switch (keyCode) {
					case 4:
						keypadOpen = false;
						break;
					case 23:
					case 66:
						switch (keyCodes[keypadCursor]) {
						case -200:
							if (buyText.length() > 0) {
								buyText = buyText.substring(0, buyText.length() - 1);
							}
							break;
						case -100:
							keypadOpen = false;
							break;
						default:
							if (inputValue < maxBuy) {
								buyText = appendDigit(7 + keyCodes[keypadCursor], buyText);
							}
						}
						if (buyText.length() > 0) {
							inputValue = Integer.parseInt(buyText);
							if (inputValue >= maxBuy) {
								inputValue = maxBuy;
								buyText = "" + maxBuy;
							}
						}
						else {
							inputValue = 0;
						}
						break;
					case 22:
						if (keypadCursor % keypadSize < keypadSize - 1) {
							keypadCursor++;
						}
						break;
					case 20:
						if (keypadCursor / keypadSize < keypadSize) {
							keypadCursor += keypadSize;
						}
						break;
					case 19:
						if (keypadCursor / keypadSize > 0) {
							keypadCursor -= keypadSize;
						}
						break;
					case 21:
						if (keypadCursor % keypadSize > 0) {
							keypadCursor--;
						}
					default:
						break;
					}
					break;
				} else if (cursorMode == 0) {
					if (inputValue < maxBuy) {
						buyText = appendDigit(keyCode, buyText);
					}
					if (keyCode == 67) {
						if (buyText.length() > 0) {
							buyText = buyText.substring(0, buyText.length() - 1);
						}
					}
					if (buyText.length() > 0) {
						inputValue = Integer.parseInt(buyText);
						if (inputValue >= maxBuy) {
							inputValue = maxBuy;
							buyText = "" + maxBuy;
						}
					}
					else {
						inputValue = 0;
					}
					switch (keyCode) {
					case 23:
					case 66:
						openKeypad();
						break;
					}
					if (keyCode == 20) {
						playKeySound();
						cursorMode = cursorConfirm;
						cursorRow = 1;
						cursorCol = 0;
					}
				} else if (cursorMode == cursorConfirm) {
					if (keyCode == 23 || keyCode == 66) {
						applyBuy();
						screenMode = 0;
					}
					if (keyCode == 22) {
						playKeySound();
						cursorMode = cursorCancel;
						cursorRow = 0;
						cursorCol = 1;
						cursorSub = 0;
					}
					if (keyCode == 21) {
						playKeySound();
						cursorMode = cursorClear;
						cursorRow = 0;
						cursorCol = 0;
						cursorSub = 1;
					}
				} else if (cursorMode == cursorCancel) {
					if (keyCode == 23 || keyCode == 66) {
						screenMode = 0;
					}
					if (keyCode == 21) {
						playKeySound();
						cursorMode = cursorConfirm;
						cursorRow = 1;
						cursorCol = 0;
						cursorSub = 0;
					}
				} else if (cursorMode == cursorClear) {
					if (keyCode == 23 || keyCode == 66) {
						buyText = "0";
						inputValue = 0;
						cursorMode = 0;
						cursorRow = 0;
						cursorCol = 0;
						cursorSub = 0;
					}
					if (keyCode == 22) {
						playKeySound();
						cursorMode = cursorConfirm;
						cursorRow = 1;
						cursorCol = 0;
						cursorSub = 0;
					}
				}
				if (keyCode == 19) {
					playKeySound();
					cursorMode = 0;
					cursorRow = 0;
					cursorCol = 0;
					cursorSub = 0;
				}
				break;
			case 3:
				// panelMode 0 is amount entry. 1 is the notice that no market card takes this
				// kind, which confirm closes.
				switch (panelMode) {
				case 0:
					if (keypadOpen) {
						switch (keyCode) {
						case 4:
							keypadOpen = false;
							break;
						case 23:
						case 66:
							switch (keyCodes[keypadCursor]) {
							case -200:
								if (sellText.length() > 0) {
									sellText = sellText.substring(0, sellText.length() - 1);
								}
								break;
							case -100:
								keypadOpen = false;
								break;
							default:
								if (sellCount < maxSell) {
									sellText = appendDigit(7 + keyCodes[keypadCursor], sellText);
								}
							}
							if (sellText.length() > 0) {
								sellCount = Integer.parseInt(sellText);
								if (sellCount >= maxSell) {
									sellCount = maxSell;
									sellText = "" + maxSell;
								}
							}
							else {
								sellCount = 0;
							}
							break;
						case 22:
							if (keypadCursor % keypadSize < keypadSize - 1) {
								keypadCursor++;
							}
							break;
						case 20:
							if (keypadCursor / keypadSize < keypadSize) {
								keypadCursor += keypadSize;
							}
							break;
						case 19:
							if (keypadCursor / keypadSize > 0) {
								keypadCursor -= keypadSize;
							}
							break;
						case 21:
							if (keypadCursor % keypadSize > 0) {
								keypadCursor--;
							}
						default:
							break;
						}
						break;
					} else if (cursorMode == 0) {
						if (sellCount < maxSell) {
							sellText = appendDigit(keyCode, sellText);
						}
						if (keyCode == 67) {
							if (sellText.length() > 0) {
								sellText = sellText.substring(0, sellText.length() - 1);
							}
						}
						if (sellText.length() > 0) {
							sellCount = Integer.parseInt(sellText);
							if (sellCount >= maxSell) {
								sellCount = maxSell;
								sellText = "" + maxSell;
							}
						}
						else {
							sellCount = 0;
						}
						switch (keyCode) {
						case 23:
						case 66:
							openKeypad();
							break;
						}
						if (keyCode == 20) {
							playKeySound();
							cursorMode = cursorConfirm;
							cursorRow = 1;
							cursorCol = 0;
						}
					} else if (cursorMode == cursorConfirm) {
						// The dialog closes whatever applySell does. Passing maxSell lets
						// applySell tell a full sale from a partial one.
						if (keyCode == 23 || keyCode == 66) {
							screenMode = 0;
							applySell(sellCount, maxSell);
						}
						if (keyCode == 22) {
							playKeySound();
							cursorMode = cursorCancel;
							cursorRow = 0;
							cursorCol = 1;
							cursorSub = 0;
						}
						if (keyCode == 21) {
							playKeySound();
							cursorMode = cursorClear;
							cursorRow = 0;
							cursorCol = 0;
							cursorSub = 1;
						}
					} else if (cursorMode == cursorCancel) {
						if (keyCode == 23 || keyCode == 66) {
							screenMode = 0;
						}
						if (keyCode == 21) {
							playKeySound();
							cursorMode = cursorConfirm;
							cursorRow = 1;
							cursorCol = 0;
							cursorSub = 0;
						}
					} else if (cursorMode == cursorClear) {
						if (keyCode == 23 || keyCode == 66) {
							sellText = "0";
							sellCount = 0;
							cursorMode = 0;
							cursorRow = 0;
							cursorCol = 0;
							cursorSub = 0;
						}
						if (keyCode == 22) {
							playKeySound();
							cursorMode = cursorConfirm;
							cursorRow = 1;
							cursorCol = 0;
							cursorSub = 0;
						}
					}
					if (keyCode == 19) {
						playKeySound();
						cursorMode = 0;
						cursorRow = 0;
						cursorCol = 0;
						cursorSub = 0;
					}
					break;
				case 1:
					switch (keyCode) {
					case 23:
					case 66:
						screenMode = 0;
						break;
					}
					break;
				}
				break;
			// Opening tab picker: the same grid as the in-game picker but without cancel, so left
			// and right only swap 0 with 1 and 3 with 2.
			case 4:
				if (keyCode == 19) {
					if (selectedTab == 2) {
						playKeySound();
						selectedTab = 1;
					}
					if (selectedTab == 3) {
						playKeySound();
						selectedTab = 0;
					}
				}
				if (keyCode == 20) {
					if (selectedTab == 1) {
						playKeySound();
						selectedTab = 2;
					}
					if (selectedTab == 0) {
						playKeySound();
						selectedTab = 3;
					}
				}
				if (keyCode == 21) {
					if (selectedTab == 0) {
						playKeySound();
						selectedTab = 1;
					} else if (selectedTab == 3) {
						playKeySound();
						selectedTab = 2;
					}
				}
				if (keyCode == 22) {
					if (selectedTab == 1) {
						playKeySound();
						selectedTab = 0;
					} else if (selectedTab == 2) {
						playKeySound();
						selectedTab = 3;
					}
				}
				switch (keyCode) {
				case 23:
				case 66:
					if (soundOn) {
						soundPlayer.playSound(3);
					}
					// Confirm resets the game, makes the chosen tab the drawn one and queues the
					// first event roll for the next update.
					startNewGame();
					tabIndex = selectedTab;
					screenMode = 0;
					pendingEvent = true;
					break;
				}
				break;
			}
			break;
		case 4:
			// The event panel ignores keys until its slide-in has finished (eventSlide 20); then
			// confirm returns to play.
			if (eventSlide == 20) {
				switch (keyCode) {
				case 23:
				case 66:
					gameState = 0;
					break;
				}
			}
			break;
		case 1:
			// Result screen after day 40, then name entry.
			switch (subState) {
			case 0:
				switch (keyCode) {
				case 22:
					playKeySound();
					// Focus moves left to right as cursorRow (left), cursorSub (middle), cursorCol
					// (right), stopping at each end.
					if (cursorRow == 1) {
						cursorRow = 0;
						cursorSub = 1;
					} else if (cursorSub == 1) {
						cursorRow = 0;
						cursorSub = 0;
						cursorCol = 1;
					}
					break;
				case 21:
					playKeySound();
					if (cursorCol == 1) {
						cursorCol = 0;
						cursorSub = 1;
					} else if (cursorSub == 1) {
						cursorRow = 1;
						cursorSub = 0;
						cursorCol = 0;
					}
					break;
				}
				switch (keyCode) {
				case 23:
				case 66:
					// Middle starts a new game. Left opens name entry with the letter grid
					// focused. Right leaves to gameCanvas state 1 and stores the Continue flag as
					// false in settings slot 2.
					if (cursorSub == 1) {
						startNewGame();
						gameState = 0;
						break;
					}
					if (cursorRow == 1) {
						cursorMode = cursorClear;
						cursorSub = 0;
						cursorRow = 0;
						subState = 1;
						break;
					}
					if (cursorCol == 1) {
						gameCanvas.menuScene.selectedIndex = 0;
						gameCanvas.menuScene.continueUnlocked = false;
						gameCanvas.settings.writeSetting(gameCanvas.menuScene.continueUnlocked, 2);
						needsSave = true;
						if (musicOn) {
							gameCanvas.musicPlayer.pause2(1);
							gameCanvas.musicPlayer.play(0);
						}
					}
					break;
				}
				break;
			// Name entry. cursorClear means the letter grid has focus; cursorConfirm means the buttons
			// have it, with cursorRow 1 for confirm and cursorSub 1 for clear.
			case 1:
				switch (cursorMode) {
				case cursorConfirm:
					switch (keyCode) {
					case 19:
						playKeySound();
						cursorMode = cursorClear;
						cursorRow = 0;
						cursorSub = 0;
						break;
					case 22:
						playKeySound();
						cursorRow = 1;
						cursorSub = 0;
						break;
					case 21:
						playKeySound();
						cursorRow = 0;
						cursorSub = 1;
						break;
					}
					switch (keyCode) {
					case 23:
					case 66:
						if (cursorRow == 1) {
							// Confirm needs a non-empty name. It clears the Continue flag like the
							// other exits, calls nameInput.commit and sets needsSave.
							if (playerEntry.title.length() != 0) {
								gameCanvas.menuScene.selectedIndex = 0;
								gameCanvas.menuScene.continueUnlocked = false;
								gameCanvas.settings.writeSetting(gameCanvas.menuScene.continueUnlocked, 2);
								nameInput.commit(this);
								needsSave = true;
								if (musicOn) {
									gameCanvas.musicPlayer.pause2(1);
									gameCanvas.musicPlayer.play(0);
								}
							}
						} else if (cursorSub == 1) {
							playerEntry.title = "";
						}
						break;
					}
					break;
				case cursorClear:
					// Rows 0 and 1 allow columns 0..9. Moving into row 2 clamps the column to 5,
					// its last, and up from row 0 does nothing.
					if (itemRow <= 1) {
						switch (keyCode) {
						case 20:
							playKeySound();
							if (itemRow == 0) {
								itemRow++;
							} else if (itemRow == 1) {
								if (itemCol > 5) {
									itemCol = 5;
								}
								itemRow++;
							}
							break;
						case 19:
							playKeySound();
							if (itemRow == 1) {
								itemRow--;
							}
							break;
						case 21:
							playKeySound();
							if (itemCol > 0) {
								itemCol--;
							}
							break;
						case 22:
							playKeySound();
							if (itemCol < 9) {
								itemCol++;
							}
							break;
						}
					} else {
						// In row 2, down leaves the grid for the confirm button, and up returns to
						// row 1 with the column kept.
						switch (keyCode) {
						case 20:
							playKeySound();
							cursorMode = cursorConfirm;
							cursorRow = 1;
							break;
						case 19:
							playKeySound();
							itemRow--;
							break;
						case 21:
							playKeySound();
							if (itemCol > 0) {
								itemCol--;
							}
							break;
						case 22:
							playKeySound();
							if (itemCol < 5) {
								itemCol++;
							}
							break;
						}
					}
					// Titles stay under 20 characters: digit keys append their digit, and centre
					// or enter appends the highlighted letter. Both run after the navigation above
					// in the same call.
					if (playerEntry.title.length() < 20) {
						playerEntry.title = appendDigit(keyCode, playerEntry.title);
						if (keyCode == 23 || keyCode == 66) {
							playerEntry.title += GameConfig.letterKeys[itemRow][itemCol];
						}
					}
				}
			}
			break;
		// Exhausted-health screen. Confirm (left) starts a new game and returns to play; cancel
		// (right) leaves to the menu scene as the result screen does. Moving right plays no key
		// sound.
		case 2:
			if (cursorMode == cursorConfirm)
				switch (keyCode) {
				case 23:
				case 66:
					startNewGame();
					gameState = 0;
					break;
				case 22:
					cursorMode = cursorCancel;
					cursorRow = 0;
					cursorCol = 1;
					break;
				}
			else if (cursorMode == cursorCancel)
				switch (keyCode) {
				case 23:
				case 66:
					gameCanvas.menuScene.selectedIndex = 0;
					gameCanvas.menuScene.continueUnlocked = false;
					gameCanvas.settings.writeSetting(gameCanvas.menuScene.continueUnlocked, 2);
					needsSave = true;
					if (musicOn) {
						gameCanvas.musicPlayer.pause2(1);
						gameCanvas.musicPlayer.play(0);
					}
					break;
				case 21:
					playKeySound();
					cursorMode = cursorConfirm;
					cursorRow = 1;
					cursorCol = 0;
					break;
				}
			break;
		}
	}

	/**
	 * Sells sellAmount of the selected entry at its current price. Selling the whole stock
	 * (sellAmount equals ownedAmount) removes the entry and clears every slot that refers to that
	 * same object; a partial sale lowers its count. Both paths need canSell from checkOwned, and
	 * each unit sold adds one to player.freeRoom, which buying takes from.
	 */
	public void applySell(int sellAmount, int ownedAmount) {
		if (sellAmount == ownedAmount) {
			// selectedIndex must point at an entry. checkOwned runs again because it reads the
			// selected entry and also resets panelMode.
			if (player.selectedIndex >= 0) {
				if (!player.entries.isEmpty() && player.entries.get(player.selectedIndex) != null) {
					checkOwned();
					if (canSell) {
						// Example: 12 held at 300 each adds 3600 to cash.
						player.cash += player.entries.get(player.selectedIndex).rank * player.entries.get(player.selectedIndex).currentPrice;
						player.freeRoom += player.entries.get(player.selectedIndex).rank;
						player.entries.get(player.selectedIndex).rank = 0;
						int i = 0;
						// Clears every slot holding this same object (compared with ==), so no
						// slot keeps the removed entry.
						while (i < player.slots.length) {
							if (player.slots[i] != null && player.slots[i] == player.entries.get(player.selectedIndex)) {
								player.slots[i] = null;
							}
							i++;
						}
						player.entries.remove(player.entries.get(player.selectedIndex));
						// After removal, the selection moves to the previous entry. When the first
						// entry was removed, focus goes back to the market at card 0, since the
						// holdings may now be empty.
						if (player.selectedIndex != 0) {
							player.selectedIndex--;
						} else {
							subMenu = subMainB;
							market.selectedIndex = 0;
						}
					}
				}
			}
		} else if (player.selectedIndex >= 0) {
			if (!player.entries.isEmpty() && player.entries.get(player.selectedIndex) != null) {
				checkOwned();
				if (canSell) {
					// Example: selling 5 of 12 at 300 adds 1500 cash and 5 free room, and leaves 7
					// held.
					player.cash += player.entries.get(player.selectedIndex).currentPrice * sellAmount;
					player.freeRoom += sellAmount;
					player.entries.get(player.selectedIndex).rank -= sellAmount;
				}
			}
		}
		// The sell sound plays even when nothing was sold.
		if (soundOn) {
			soundPlayer.playSound(6);
		}
	}

	public void onKeyEvent(int keyCode, KeyEvent event) {
	}

	/**
	 * Paints in a fixed order: background, action buttons, tab images, market and holdings, day
	 * counter and decorations, the focused panel's highlight, then the screenMode overlay, and
	 * finally any gameState overlay. Besides paint colours, sizes and alphas and the event-strip
	 * clipping, it only reads state.
	 */
	public void draw(Canvas canvas) {
		int i;
		cursorPaint.setAlpha(cursorAlpha);
		drawer.drawImage(canvas, backgroundImage, 0, 0, null);
		drawer.drawImage(canvas, shopBackground, 163, 0, null);
		// glowPaint is updated only while glowAlpha is 200 or less; above that it keeps the last
		// alpha it was given.
		if (glowAlpha <= 200) {
			glowPaint.setAlpha(glowAlpha);
		}
		drawer.drawImage(canvas, lightIcon, 168, 414, glowPaint);
		// The even entries of buttonIcons and menuIcons are drawn for every action. When subMenu
		// is 0, the odd entries are drawn over the row at menuIndex.
		for (i = 0; i < GameConfig.layoutPoints.length; i++) {
			drawer.drawImage(canvas, buttonIcons[i * 2], GameConfig.layoutPoints[i][0], GameConfig.layoutPoints[i][1], null);
		}
		for (i = 0; i < GameConfig.layoutPoints.length; i++) {
			drawer.drawImage(canvas, menuIcons[i * 2], 106, (i * 65) + 81, null);
		}
		drawer.drawImage(canvas, tabBitmaps[tabIndex * 2], 237, 20, null);
		// faceFrame runs 0..15, so the face overlay shows only during its first 4 frames.
		if (faceFrame < 4) {
			drawer.drawImage(canvas, faceImages[faceFrame], 237, 20, null);
		}
		drawer.drawImage(canvas, tabBitmaps[(tabIndex * 2) + 1], 422, 25, null);
		textPaint.setTextSize(fontSize);
		market.drawHand(canvas);
		player.draw(canvas);
		textPaint.setColor(GameConfig.colorNeutral);
		rightPaint.setTextSize(fontSize);
		rightPaint.setColor(GameConfig.colorUp);
		rightPaint.setTextAlign(Paint.Align.RIGHT);
		drawer.drawText(canvas, "\u7b2c          \u5929", 270, 432, textPaint);
		// Day counter such as "7/40", right-aligned at x 335.
		drawer.drawText(canvas, day + "/40", 335, 432, rightPaint);
		drawer.drawImage(canvas, voiceIcon, 228, 413, null);
		drawer.drawImage(canvas, chestIcon, 692, 400, null);
		drawer.drawImage(canvas, decorIcons[0], 710, 404, glowPaint);
		drawer.drawImage(canvas, decorIcons[1], 692, 424, glowPaint);
		drawer.drawImage(canvas, decorIcons[2], 712, 400, glowPaint);
		switch (subMenu) {
		case 0:
			alphaPaint.setAlpha(glowAlpha);
			// The button is redrawn plain, then its lit version on top through alphaPaint, so the
			// lit version pulses with glowAlpha.
			drawer.drawImage(canvas, buttonIcons[menuIndex * 2], GameConfig.layoutPoints[menuIndex][0], GameConfig.layoutPoints[menuIndex][1], null);
			drawer.drawImage(canvas, buttonIcons[(menuIndex * 2) + 1], GameConfig.layoutPoints[menuIndex][0], GameConfig.layoutPoints[menuIndex][1], alphaPaint);
			drawer.drawImage(canvas, menuIcons[(menuIndex * 2) + 1], 106, (menuIndex * 65) + 81, null);
			break;
		case 1:
			market.drawSelector(canvas);
			break;
		case 2:
			player.drawSelector(canvas);
			break;
		}
		switch (screenMode) {
		case 1:
			textPaint.setColor(GameConfig.colorUp);
			drawer.drawImage(canvas, buyPanelBack, 180, 115, null);
			drawer.drawImage(canvas, buyLabel, 350, 120, null);
			textPaint.setTextSize(30.0f);
			// The text lines combine fixed labels with the selected card's price; the size is 30
			// for these lines and fontSize again afterwards.
			drawer.drawText(canvas, "\u5e02\u573a\u73b0\u4ef7" + market.hand[market.selectedIndex].currentPrice + "\u5143", 333, 200, textPaint);
			drawer.drawText(canvas, "\u8f93\u5165\u8d2d\u4e70\u6570\u91cf(\u6309\u6570\u5b57\u952e0~9)", 333, 225, textPaint);
			textPaint.setTextSize(fontSize);
			drawer.drawImage(canvas, frameImage, 332, 235, null);
			// Shows inputValue, the clamped number, rather than buyText.
			drawer.drawText(canvas, "" + inputValue, 440, 255, centerPaint);
			// The pulsing frame marks the number field only while it has focus and the keypad is
			// closed.
			if (cursorMode == 0 && keypadOpen == false) {
				drawer.drawImage(canvas, inputBox, 332, 235, cursorPaint);
			}
			drawer.drawImage(canvas, itemIcons[market.hand[market.selectedIndex].kind], 256, 200, textPaint);
			drawer.drawText(canvas, market.hand[market.selectedIndex].name, 270, 262, centerPaint);
			drawer.drawText(canvas, "\u6700\u5927\u53ef\u8d2d\u4e70\u6570\u91cf:" + maxBuy, 332, 285, hintPaint);
			// Each of the three buttons draws a base image and an overlay picked by the focus
			// flags. Example: cursorRow 1 draws numberImages[1] and numberImages[7] at x 369.
			drawer.drawImage(canvas, numberImages[cursorSub + 16], 237, 322, null);
			drawer.drawImage(canvas, numberImages[cursorSub + 18], 237, 322, null);
			drawer.drawImage(canvas, numberImages[cursorRow], 369, 322, null);
			drawer.drawImage(canvas, numberImages[cursorRow + 6], 369, 322, null);
			drawer.drawImage(canvas, numberImages[cursorCol], 475, 322, null);
			drawer.drawImage(canvas, numberImages[cursorCol + 4], 475, 322, null);
			drawKeypad(canvas);
			break;
		case 2:
			textPaint.setColor(GameConfig.colorUp);
			switch (menuIndex) {
			case 0:
				drawer.drawImage(canvas, marketBack, 161, 57, null);
				for (i = 0; i < GameConfig.sceneSelectPoints.length; i++) {
					drawer.drawImage(canvas, optionIcons[i * 2], GameConfig.sceneSelectPoints[i][0], GameConfig.sceneSelectPoints[i][1], null);
					drawer.drawImage(canvas, optionLabels[i * 2], GameConfig.sceneTextPoints[i][0], GameConfig.sceneTextPoints[i][1], null);
				}
				drawer.drawImage(canvas, marketCancelImages[0], 357, 277, null);
				// selectedTab 4 lights the cancel image instead of a tab.
				if (selectedTab != 4) {
					drawer.drawImage(canvas, optionIcons[(selectedTab * 2) + 1], GameConfig.sceneSelectPoints[selectedTab][0], GameConfig.sceneSelectPoints[selectedTab][1], null);
					drawer.drawImage(canvas, optionLabels[(selectedTab * 2) + 1], GameConfig.sceneTextPoints[selectedTab][0], GameConfig.sceneTextPoints[selectedTab][1], null);
				} else {
					drawer.drawImage(canvas, marketCancelImages[1], 357, 277, null);
				}
				break;
			case 1:
				drawer.drawImage(canvas, doBack, 180, 115, null);
				drawer.drawImage(canvas, titleImages[0], 350, 120, null);
				drawer.drawImage(canvas, promptTitles[0], 223, 180, null);
				textPaint.setTextSize(30.0f);
				drawer.drawText(canvas, "\u8f93\u5165\u5f52\u8fd8\u91d1\u989d(\u6309\u6570\u5b57\u952e0~9)", 333, 215, textPaint);
				textPaint.setTextSize(fontSize);
				drawer.drawImage(canvas, frameImage, 332, 235, null);
				drawer.drawText(canvas, "" + repayAmount, 440, 256, centerPaint);
				if (cursorMode == 0 && keypadOpen == false) {
					drawer.drawImage(canvas, inputBox, 332, 235, cursorPaint);
				}
				drawer.drawText(canvas, "\u6700\u5927\u53ef\u5f52\u8fd8\u91d1\u989d\uff1a" + maxRepay, 332, 285, hintPaint);
				drawer.drawImage(canvas, numberImages[cursorSub + 16], 237, 322, null);
				drawer.drawImage(canvas, numberImages[cursorSub + 18], 237, 322, null);
				drawer.drawImage(canvas, numberImages[cursorRow], 369, 322, null);
				// The dialogs differ in the middle button's overlay offset: 2 here, 6 for buy and
				// warehouse, 8 for tea, 20 for sell and 22 for the yes/no prompts.
				drawer.drawImage(canvas, numberImages[cursorRow + 2], 369, 322, null);
				drawer.drawImage(canvas, numberImages[cursorCol], 475, 322, null);
				drawer.drawImage(canvas, numberImages[cursorCol + 4], 475, 322, null);
				drawer.drawText(canvas, "\u5143", 560, 254, textPaint);
				drawKeypad(canvas);
				break;
			case 2:
				drawer.drawImage(canvas, doBack, 180, 115, null);
				drawer.drawImage(canvas, titleImages[1], 350, 120, null);
				drawer.drawImage(canvas, promptTitles[1], 213, 180, null);
				textPaint.setTextSize(30.0f);
				drawer.drawText(canvas, "\u6bcf\u4e2a\u4ed3\u5e93\u4ef7\u683c5000\u5143", 320, 200, textPaint);
				drawer.drawText(canvas, "\u8f93\u5165\u8d2d\u4e70\u4ed3\u5e93\u7684\u6570\u91cf(\u6309\u6570\u5b57\u952e0~9)", 320, 225, textPaint);
				textPaint.setTextSize(fontSize);
				drawer.drawImage(canvas, frameImage, 322, 235, null);
				drawer.drawText(canvas, "" + warehouseCount, 430, 256, centerPaint);
				if (cursorMode == 0 && keypadOpen == false) {
					drawer.drawImage(canvas, inputBox, 322, 235, cursorPaint);
				}
				drawer.drawText(canvas, "\u6700\u5927\u53ef\u8d2d\u4e70\u4ed3\u5e93\u4e2a\u6570\uff1a" + maxWarehouse, 322, 285, hintPaint);
				drawer.drawImage(canvas, numberImages[cursorSub + 16], 237, 322, null);
				drawer.drawImage(canvas, numberImages[cursorSub + 18], 237, 322, null);
				drawer.drawImage(canvas, numberImages[cursorRow], 369, 322, null);
				drawer.drawImage(canvas, numberImages[cursorRow + 6], 369, 322, null);
				drawer.drawImage(canvas, numberImages[cursorCol], 475, 322, null);
				drawer.drawImage(canvas, numberImages[cursorCol + 4], 475, 322, null);
				drawKeypad(canvas);
				break;
			case 3:
				drawer.drawImage(canvas, doBack, 180, 115, null);
				drawer.drawImage(canvas, titleImages[2], 350, 120, null);
				drawer.drawImage(canvas, promptTitles[2], 223, 180, null);
				textPaint.setTextSize(30.0f);
				drawer.drawText(canvas, "\u6bcf\u7897\u8336\u4ef7\u683c500\u5143\uff0c\u6062\u590d1\u70b9", 333, 178, textPaint);
				drawer.drawText(canvas, "\u4f53\u529b\u3002", 333, 200, textPaint);
				drawer.drawText(canvas, "\u8f93\u5165\u559d\u8336\u6570\u91cf(\u6309\u6570\u5b57\u952e0~9)", 333, 225, textPaint);
				textPaint.setTextSize(fontSize);
				drawer.drawImage(canvas, frameImage, 332, 235, null);
				drawer.drawText(canvas, "" + teaCount, 440, 256, centerPaint);
				if (cursorMode == 0 && keypadOpen == false) {
					drawer.drawImage(canvas, inputBox, 332, 235, cursorPaint);
				}
				drawer.drawText(canvas, "\u6700\u5927\u53ef\u559d\u8336\u6570\uff1a" + maxTea, 332, 285, hintPaint);
				drawer.drawImage(canvas, numberImages[cursorSub + 16], 237, 322, null);
				drawer.drawImage(canvas, numberImages[cursorSub + 18], 237, 322, null);
				drawer.drawImage(canvas, numberImages[cursorRow], 369, 322, null);
				drawer.drawImage(canvas, numberImages[cursorRow + 8], 369, 322, null);
				drawer.drawImage(canvas, numberImages[cursorCol], 475, 322, null);
				drawer.drawImage(canvas, numberImages[cursorCol + 4], 475, 322, null);
				drawer.drawText(canvas, "\u7897", 560, 254, textPaint);
				drawKeypad(canvas);
				break;
			case 4:
				drawer.drawImage(canvas, gameOverBack, 180, 115, null);
				drawer.drawImage(canvas, titleImages[3], 350, 120, null);
				textPaint.setTextSize(30.0f);
				drawer.drawText(canvas, "\u4f60\u786e\u5b9a\u8981\u91cd\u65b0\u5f00\u59cb\u6e38\u620f\uff1f", 300, 230, textPaint);
				textPaint.setTextSize(fontSize);
				// The yes/no prompts have only two buttons, confirm at x 302 and cancel at x 408.
				drawer.drawImage(canvas, numberImages[cursorRow], 302, 322, null);
				drawer.drawImage(canvas, numberImages[cursorRow + 22], 302, 322, null);
				drawer.drawImage(canvas, numberImages[cursorCol], 408, 322, null);
				drawer.drawImage(canvas, numberImages[cursorCol + 4], 408, 322, null);
				break;
			case 5:
				drawer.drawImage(canvas, gameOverBack, 180, 115, null);
				drawer.drawImage(canvas, titleImages[4], 350, 120, null);
				textPaint.setTextSize(30.0f);
				drawer.drawText(canvas, "\u4f60\u786e\u5b9a\u8981\u8fd4\u56de\u4e3b\u754c\u9762\uff1f", 310, 230, textPaint);
				textPaint.setTextSize(fontSize);
				drawer.drawImage(canvas, numberImages[cursorRow], 302, 322, null);
				drawer.drawImage(canvas, numberImages[cursorRow + 22], 302, 322, null);
				drawer.drawImage(canvas, numberImages[cursorCol], 408, 322, null);
				drawer.drawImage(canvas, numberImages[cursorCol + 4], 408, 322, null);
				break;
			}
			break;
		case 3:
			switch (panelMode) {
			case 0:
				textPaint.setColor(GameConfig.colorUp);
				drawer.drawImage(canvas, buyPanelBack, 180, 115, null);
				drawer.drawImage(canvas, sellLabel, 350, 120, null);
				textPaint.setTextSize(30.0f);
				// Each line about the entry is drawn only while the player owns entries.
				if (!player.entries.isEmpty()) {
					drawer.drawText(canvas, "\u5e02\u573a\u73b0\u4ef7" + player.entries.get(player.selectedIndex).currentPrice + "\u5143", 333, 178, textPaint);
				}
				if (!player.entries.isEmpty()) {
					drawer.drawText(canvas, "\u6210\u672c\u4ef7" + player.entries.get(player.selectedIndex).stage + "\u5143\u6240\u6301\u6709\u4e2a\u6570\uff1a" + player.entries.get(player.selectedIndex).rank, 333, 200, textPaint);
				}
				drawer.drawText(canvas, "\u8f93\u5165\u5356\u51fa\u6570\u91cf(\u6309\u6570\u5b57\u952e0~9)", 333, 225, textPaint);
				textPaint.setTextSize(fontSize);
				drawer.drawImage(canvas, frameImage, 332, 235, null);
				drawer.drawText(canvas, "" + sellCount, 440, 255, centerPaint);
				if (cursorMode == 0 && keypadOpen == false) {
					drawer.drawImage(canvas, inputBox, 332, 235, cursorPaint);
				}
				if (!player.entries.isEmpty()) {
					drawer.drawImage(canvas, itemIcons[player.entries.get(player.selectedIndex).kind], 255, 200, textPaint);
				}
				if (!player.entries.isEmpty()) {
					drawer.drawText(canvas, player.entries.get(player.selectedIndex).name, 269, 262, centerPaint);
				}
				drawer.drawText(canvas, "\u6700\u5927\u53ef\u5356\u51fa\u6570\u91cf\uff1a" + maxSell, 332, 285, hintPaint);
				drawer.drawImage(canvas, numberImages[cursorSub + 16], 237, 322, null);
				drawer.drawImage(canvas, numberImages[cursorSub + 18], 237, 322, null);
				drawer.drawImage(canvas, numberImages[cursorRow], 369, 322, null);
				drawer.drawImage(canvas, numberImages[cursorRow + 20], 369, 322, null);
				drawer.drawImage(canvas, numberImages[cursorCol], 475, 322, null);
				drawer.drawImage(canvas, numberImages[cursorCol + 4], 475, 322, null);
				drawKeypad(canvas);
				break;
			case 1:
				textPaint.setColor(GameConfig.colorUp);
				drawer.drawImage(canvas, gameOverBack, 180, 115, null);
				drawer.drawImage(canvas, titleImages[4], 350, 120, null);
				textPaint.setTextSize(30.0f);
				drawer.drawText(canvas, "\u4eca\u5929\u5e02\u573a\u4e0d\u5356\u6b64\u5546\u54c1", 300, 230, textPaint);
				textPaint.setTextSize(fontSize);
				drawer.drawImage(canvas, confirmButton, 369, 322, null);
				break;
			}
			break;
		case 4:
			drawer.drawImage(canvas, marketBack, 161, 57, null);
			for (i = 0; i < GameConfig.sceneSelectPoints.length; i++) {
				drawer.drawImage(canvas, optionIcons[i * 2], GameConfig.sceneSelectPoints[i][0], GameConfig.sceneSelectPoints[i][1], null);
				drawer.drawImage(canvas, optionLabels[i * 2], GameConfig.sceneTextPoints[i][0], GameConfig.sceneTextPoints[i][1], null);
			}
			// The opening picker always highlights one tab, since selectedTab never reaches 4
			// there.
			drawer.drawImage(canvas, optionIcons[(selectedTab * 2) + 1], GameConfig.sceneSelectPoints[selectedTab][0], GameConfig.sceneSelectPoints[selectedTab][1], null);
			drawer.drawImage(canvas, optionLabels[(selectedTab * 2) + 1], GameConfig.sceneTextPoints[selectedTab][0], GameConfig.sceneTextPoints[selectedTab][1], null);
			break;
		}
		// gameState overlays are drawn last, on top of the play screen and any screenMode overlay.
		switch (gameState) {
		case 1:
			switch (subState) {
			case 0: {
				textPaint.setColor(GameConfig.colorUp);
				textPaint.setTextSize(32.0f);
				drawer.drawImage(canvas, gameOverBack, 180, 115, null);
				drawer.drawImage(canvas, gameOverTitle, 350, 120, null);
				drawer.drawText(canvas, "\u60a8\u5728\u89c4\u5b9a\u7684\u65f6\u95f4\u5185\u8d5a\u53d6\u4e86 ", 290, 215, textPaint);
				String cashText = String.valueOf(player.cash);
				String rankText = String.valueOf(rank);
				// The suffix shifts 10 units per digit of cash. Example: cash 123456 has 6 digits,
				// so the suffix starts at x 355.
				drawer.drawText(canvas, "\u5143\u7684\u8d22\u5bcc", (cashText.length() * 10) + 295, 235, textPaint);
				drawer.drawText(canvas, "\u76ee\u524d\u6c5f\u6e56\u6392\u884c\u699c\u7684\u7b2c", 290, 255, textPaint);
				// The rank suffix uses the same 10-units-per-digit shift. Example: rank 12 puts it
				// at x 490.
				drawer.drawText(canvas, "\u4f4d", (rankText.length() * 10) + 470, 255, textPaint);
				textPaint.setColor(GameConfig.colorDown);
				drawer.drawText(canvas, cashText, 290, 235, textPaint);
				drawer.drawText(canvas, rankText, 470, 255, textPaint);
				textPaint.setColor(GameConfig.colorUp);
				textPaint.setTextSize(fontSize);
				drawer.drawImage(canvas, numberImages[cursorRow + 16], 232, 322, null);
				drawer.drawImage(canvas, numberImages[cursorRow + 12], 232, 322, null);
				drawer.drawImage(canvas, numberImages[cursorSub + 16], 355, 322, null);
				drawer.drawImage(canvas, numberImages[cursorSub + 14], 355, 322, null);
				drawer.drawImage(canvas, numberImages[cursorCol], 478, 322, null);
				drawer.drawImage(canvas, numberImages[cursorCol + 4], 478, 322, null);
				break;
			}
			case 1:
				drawer.drawImage(canvas, gameOverBack, 180, 115, null);
				drawer.drawImage(canvas, gameOverTitle, 350, 120, null);
				// Letters are laid out 20 units apart from (310, 180). While the grid has focus,
				// the highlighted letter is redrawn in colorDown, then centerPaint's colour is
				// restored.
				for (i = 0; i < GameConfig.letterKeys.length; i++) {
					for (int j = 0; j < GameConfig.letterKeys[i].length; j++) {
						drawer.drawText(canvas, GameConfig.letterKeys[i][j], (j * 20) + 310, (i * 20) + 180, centerPaint);
					}
				}
				if (cursorMode == cursorClear) {
					centerPaint.setColor(GameConfig.colorDown);
					drawer.drawText(canvas, GameConfig.letterKeys[itemRow][itemCol], (itemCol * 20) + 310, (itemRow * 20) + 180, centerPaint);
				}
				centerPaint.setColor(GameConfig.colorUp);
				drawer.drawImage(canvas, frameImage, 290, 240, null);
				drawer.drawText(canvas, playerEntry.title, 401, 268, centerPaint);
				drawer.drawImage(canvas, numberImages[cursorSub + 16], 257, 322, null);
				drawer.drawImage(canvas, numberImages[cursorSub + 18], 257, 322, null);
				drawer.drawImage(canvas, numberImages[cursorRow], 409, 322, null);
				drawer.drawImage(canvas, numberImages[cursorRow + 22], 409, 322, null);
				break;
			}
			break;
		case 2:
			textPaint.setColor(GameConfig.colorUp);
			textPaint.setTextSize(32.0f);
			drawer.drawImage(canvas, gameOverBack, 180, 115, null);
			drawer.drawImage(canvas, gameOverTitle, 350, 120, null);
			drawer.drawText(canvas, "\u52b3\u7d2f\u8fc7\u5ea6\uff0c\u60a8\u7684\u4f53\u529b\u4e3a    ,", 290, 215, textPaint);
			textPaint.setColor(GameConfig.colorDown);
			// The health figure is a fixed " 0", because update enters this state only after
			// clamping health to 0.
			drawer.drawText(canvas, " 0", 490, 215, textPaint);
			textPaint.setColor(GameConfig.colorUp);
			drawer.drawText(canvas, "\u672c\u6b21\u6c5f\u6e56\u8c0b\u751f", 290, 255, textPaint);
			textPaint.setColor(GameConfig.colorDown);
			textPaint.setTextSize(64.0f);
			drawer.drawText(canvas, "\u5931\u8d25 ", 410, 255, textPaint);
			textPaint.setColor(GameConfig.colorUp);
			textPaint.setTextSize(32.0f);
			drawer.drawText(canvas, "\u4e86", 495, 255, textPaint);
			textPaint.setTextSize(fontSize);
			drawer.drawImage(canvas, numberImages[cursorRow + 16], 282, 322, null);
			drawer.drawImage(canvas, numberImages[cursorRow + 14], 282, 322, null);
			drawer.drawImage(canvas, numberImages[cursorCol], 418, 322, null);
			drawer.drawImage(canvas, numberImages[cursorCol + 4], 418, 322, null);
			break;
		case 4: {
			// The event panel slides in as 24 vertical strips, each widened by eventSlide
			for (int strip = 0; strip < 24; strip++) {
				// Strip s spans x from 161 + 20s to 161 + 20s + eventSlide. At eventSlide 20 the
				// 24 strips join into one area 480 wide, and the whole panel is redrawn inside
				// each clip.
				canvas.clipRect(drawer.scaleX(161 + strip * 20), drawer.scaleY(38), drawer.scaleX(161 + strip * 20 + eventSlide), drawer.scaleY(480));
				drawer.drawImage(canvas, randomBack, 161, 38, null);
				drawer.drawImage(canvas, confirmButton, 354, 398, null);
				switch (eventType) {
				case 0:
					drawer.drawImage(canvas, eventImages[eventType], 173, 50, null);
					drawer.drawText(canvas, "\u591a\u65e5\u6b20\u503a\u4e0d\u8fd8\uff0c\u9ed1\u8001\u5927\u4e0a\u95e8\u8ba8\u503a\u62f3\u811a\u76f8\u52a0\u81f4\u4f60\u8f7b\u4f24\uff0c", 180, 340, textPaint);
					drawer.drawText(canvas, "\u4f53\u529b\u51cf\u5c115\u3002", 180, 360, textPaint);
					break;
				case 1:
					drawer.drawImage(canvas, eventImages[eventType], 173, 50, null);
					drawer.drawText(canvas, "\u9ad8\u5229\u8d37\u6b66\u529b\u903c\u503a\uff0c\u5c06\u4f60\u6253\u6210\u91cd\u4f24\uff0c\u4f53\u529b\u51cf\u5c1110 \u3002", 180, 340, textPaint);
					break;
				case 2:
					// Events 2 and 3 draw the same gift text. The variant depends on whether
					// rollEvent could add the gift.
					if (eventGiftReady) {
						drawer.drawImage(canvas, eventImages[2], 173, 50, null);
						drawer.drawText(canvas, "\u6c5f\u6e56\u5927\u5584\u4eba\u9001\u7ed9\u4f60" + eventGift + "\u4ef6" + market.deck.cards[eventIndex].name + "\u3002", 180, 340, textPaint);
					} else {
						drawer.drawImage(canvas, eventImages[3], 173, 50, null);
						drawer.drawText(canvas, "\u6c5f\u6e56\u5927\u5584\u4eba\u9001\u7ed9\u4f60" + eventGift + "\u4ef6" + market.deck.cards[eventIndex].name + "\uff0c\u53ef\u60dc\u4f60\u7684\u4ed3\u5e93\u6ee1\u4e86\uff0c", 180, 340, textPaint);
						drawer.drawText(canvas, "\u65e0\u6cd5\u6536\u4e0b\u3002", 180, 360, textPaint);
					}
					break;
				case 3:
					if (eventGiftReady) {
						drawer.drawImage(canvas, eventImages[2], 173, 50, null);
						drawer.drawText(canvas, "\u6c5f\u6e56\u5927\u5584\u4eba\u9001\u7ed9\u4f60" + eventGift + "\u4ef6" + market.deck.cards[eventIndex].name + "\u3002", 180, 340, textPaint);
					} else {
						drawer.drawImage(canvas, eventImages[3], 173, 50, null);
						drawer.drawText(canvas, "\u6c5f\u6e56\u5927\u5584\u4eba\u9001\u7ed9\u4f60" + eventGift + "\u4ef6" + market.deck.cards[eventIndex].name + "\uff0c\u53ef\u60dc\u4f60\u7684\u4ed3\u5e93\u6ee1\u4e86\uff0c", 180, 340, textPaint);
						drawer.drawText(canvas, "\u65e0\u6cd5\u6536\u4e0b\u3002", 180, 360, textPaint);
					}
					break;
				case 4:
					drawer.drawImage(canvas, eventImages[eventType], 173, 50, null);
					// eventAmount holds the truncated 1.5% of cash; abs keeps the shown number
					// positive.
					drawer.drawText(canvas, "\u8def\u9047\u532a\u9738\uff0c\u4f60\u7684\u8d22\u4ea7\u635f\u5931" + Math.abs(eventAmount) + "\u5143\u3002", 180, 340, textPaint);
					break;
				case 5:
					drawer.drawImage(canvas, eventImages[eventType], 173, 50, null);
					drawer.drawText(canvas, "\u5c11\u6797\u5bfa\u95e8\u524d\u6709\u4eba\u4e5e\u8ba8\uff0c\u4f60\u65bd\u820d1000\u5143\u3002", 180, 340, textPaint);
					break;
				case 6:
					drawer.drawImage(canvas, eventImages[eventType], 173, 50, null);
					drawer.drawText(canvas, "\u9a97\u5b50\u5f53\u9053\uff0c\u4f60\u624b\u4e0a\u7684\u8d27\u7269\u5168\u88ab\u504f\u5149\uff0c\u635f\u5931\u60e8\u91cd\u3002", 180, 340, textPaint);
					break;
				case 7:
					drawer.drawImage(canvas, eventImages[eventType], 173, 50, null);
					drawer.drawText(canvas, "\u7ecf\u9ad8\u4eba\u6307\u70b9\uff0c\u77ed\u65f6\u95f4\u5185\u4f60\u7684\u8d22\u5bcc\u3002", 180, 340, textPaint);
					drawer.drawText(canvas, "\u5267\u589e" + Math.abs(eventAmount) + "\u5143", 180, 360, textPaint);
					break;
				}
				// restore drops the clip of the strip just drawn, and save gives the next restore
				// a state to return to.
				canvas.restore();
				canvas.save();
			}
			break;
		}
		}
	}

	/**
	 * Resets a game to day 1 with GameConfig.startStats and a fresh market hand, then saves the
	 * reset state straight away.
	 */
	public void startNewGame() {
		lastSettleTurn = 0;
		subMenu = subMainB;
		day = 1;
		player.startGame(GameConfig.startStats[0], GameConfig.startStats[1], GameConfig.startStats[2], GameConfig.startStats[3]);
		market.refreshHand();
		market.resetHeldAmounts();
		menuIndex = 0;
		saveManager.save(this);
	}

	/**
	 * Applies event type 0..7 as picked by pickEvent: 0 and 1 cost 5 and 10 health, 2 and 3 give a
	 * gift, 4 takes and 7 adds 1.5% of cash, 5 takes 1000, and 6 calls player.endRound. Other ids
	 * do nothing.
	 */
	public void applyEvent(int eventId) {
		switch (eventId) {
		case 0:
			player.health -= 5;
			if (soundOn) {
				soundPlayer.playSound(4);
			}
			break;
		case 1:
			player.health -= 10;
			if (soundOn) {
				soundPlayer.playSound(4);
			}
			break;
		case 2:
			rollEvent();
			// computeMaxBuy refreshes maxBuy after the gift has used up free room.
			computeMaxBuy();
			if (soundOn) {
				soundPlayer.playSound(0);
			}
			break;
		case 3:
			rollEvent();
			computeMaxBuy();
			if (soundOn) {
				soundPlayer.playSound(0);
			}
			break;
		case 4:
			// Example: cash 20000 gives eventAmount 300 and leaves 19700. The compound assignment
			// truncates the double result back to the field's type.
			eventAmount = (int) (player.cash * 0.015);
			player.cash -= Math.abs(player.cash * 0.015);
			if (soundOn) {
				soundPlayer.playSound(4);
			}
			break;
		case 5:
			player.cash -= 1000L;
			if (soundOn) {
				soundPlayer.playSound(4);
			}
			break;
		case 6:
			player.endRound();
			if (soundOn) {
				soundPlayer.playSound(4);
			}
			break;
		case 7:
			eventAmount = (int) (player.cash * 0.015);
			player.cash += Math.abs(player.cash * 0.015);
			if (soundOn) {
				soundPlayer.playSound(0);
			}
			break;
		}
	}

	/**
	 * Draws the 3x4 keypad centred on (960, 260) in unscaled canvas coordinates, one key size per
	 * step. Example: index 4 is column 1, row 1, one key width right of and one key height below
	 * key 0. The highlighted key uses keyBackSelected and keyDigits, the others keyBack and
	 * keyLabels.
	 */
	public void drawKeypad(Canvas canvas) {
		if (keypadOpen) {
			if (keyBack == null) {
				keyBack = BitmapFactory.decodeResource(context.getResources(), R.drawable.k0);
				keyBackSelected = BitmapFactory.decodeResource(context.getResources(), R.drawable.k1);
				keyDigits = new Bitmap[keyDigitIds.length];
				for (int i = 0; i < keyDigits.length; i++) {
					keyDigits[i] = BitmapFactory.decodeResource(context.getResources(), keyDigitIds[i]);
				}
				keyLabels = new Bitmap[keyLabelIds.length];
				for (int i = 0; i < keyLabels.length; i++) {
					keyLabels[i] = BitmapFactory.decodeResource(context.getResources(), keyLabelIds[i]);
				}
			}
			for (int i = 0; i < keyDigits.length; i++) {
				if (i == keypadCursor) {
					canvas.drawBitmap(keyBackSelected, 960 - keyBackSelected.getWidth() / 2 + (i % keypadSize) * keyBackSelected.getWidth(), 260 - keyBackSelected.getHeight() / 2 + (i / keypadSize) * keyBackSelected.getHeight(), null);
					canvas.drawBitmap(keyDigits[i], 960 - keyDigits[i].getWidth() / 2 + (i % keypadSize) * keyBackSelected.getWidth(), 260 - keyDigits[i].getHeight() / 2 + (i / keypadSize) * keyBackSelected.getHeight(), null);
				} else {
					canvas.drawBitmap(keyBack, 960 - keyBack.getWidth() / 2 + (i % keypadSize) * keyBack.getWidth(), 260 - keyBack.getHeight() / 2 + (i / keypadSize) * keyBack.getHeight(), null);
					canvas.drawBitmap(keyLabels[i], 960 - keyLabels[i].getWidth() / 2 + (i % keypadSize) * keyBackSelected.getWidth(), 260 - keyLabels[i].getHeight() / 2 + (i / keypadSize) * keyBackSelected.getHeight(), null);
				}
			}
		}
	}

	public void playKeySound() {
		if (soundOn) {
			soundPlayer.playSound(5);
		}
	}

	/**
	 * Advances one frame. In play it steps the pulses and face animation, ends the game on
	 * exhausted health and runs a queued endTurn. In the event state it grows the slide. needsSave
	 * is checked in every state.
	 */
	public void update() {
		switch (gameState) {
		case 0:
			cursorAlpha += cursorAlphaStep;
			// cursorAlpha turns upward at 180 or below and downward at 250 or above.
			if (cursorAlpha <= 180) {
				cursorAlphaStep = 10;
			} else if (cursorAlpha >= 250) {
				cursorAlphaStep = -10;
			}
			glowAlpha += glowStep;
			// glowAlpha turns once it drops below 80 or rises above 245, so it runs from 75 to
			// 250.
			if (glowAlpha < 80) {
				glowStep = 5;
			}
			if (glowAlpha > 245) {
				glowStep = -5;
			}
			animCounter++;
			if (animCounter % 2 == 0) {
				faceFrame++;
				if (faceFrame > 15) {
					faceFrame = 0;
				}
			}
			// Health at or below 0 is clamped to 0 and opens the exhausted screen with confirm
			// focused. This check comes before the queued event below, so damage from that event
			// is caught on the next update.
			if (player.health <= 0) {
				player.health = 0;
				cursorRow = 1;
				cursorCol = 0;
				cursorMode = cursorConfirm;
				gameState = 2;
				if (soundOn) {
					soundPlayer.playSound(4);
				}
			}
			if (pendingEvent) {
				eventDelay++;
				// eventDelay starts at 0, so this passes on the first update after pendingEvent is
				// set. endTurn therefore runs after the key handler that queued it has returned.
				if (eventDelay >= 0) {
					pendingEvent = false;
					endTurn();
					eventDelay = 0;
				}
			}
			break;
		case 4:
			eventSlide += 2;
			// Reaches 20 after 10 updates, when the panel starts to accept confirm.
			if (eventSlide > 20) {
				eventSlide = 20;
			}
			break;
		}
		// When set, reloads the menu scene's bitmaps, switches gameCanvas to state 1 and clears
		// the flag.
		if (needsSave) {
			gameCanvas.menuScene.loadBitmaps();
			gameCanvas.state = gameCanvas.stateMenu;
			needsSave = false;
		}
	}

	/**
	 * Units affordable at the selected card's price, capped by player.freeRoom. Example: 10000 cash
	 * at 300 gives 33; if freeRoom is 20, the result is 20. Nothing changes while freeRoom is
	 * negative.
	 */
	public void computeMaxBuy() {
		if (player.freeRoom >= 0) {
			if (player.cash > 0) {
				maxBuy = (int) (player.cash / market.hand[market.selectedIndex].currentPrice);
				if (maxBuy >= player.freeRoom) {
					maxBuy = player.freeRoom;
				}
				inputValue = 0;
			} else {
				inputValue = 0;
				maxBuy = 0;
			}
		}
	}

	/**
	 * The limit is the selected entry's held count, its rank field. Nothing changes when there are
	 * no entries.
	 */
	public void computeMaxSell() {
		if (!player.entries.isEmpty()) {
			maxSell = player.entries.get(player.selectedIndex).rank;
			sellCount = maxBuy;
		}
	}

	/**
	 * The repay limit is the lesser of cash and debt.
	 */
	public void computeMaxRepay() {
		// Example: cash 3000 and debt 5000 give 3000. repayAmount restarts at 0 in both branches.
		if (player.cash >= player.debt) {
			maxRepay = player.debt;
			repayAmount = 0;
		} else {
			maxRepay = player.cash;
			repayAmount = 0;
		}
	}

	/**
	 * Subtracts the typed amount from both cash and debt. Repaying 1 or more restarts the
	 * debt-collection gap from today; repaying 0 leaves lastSettleTurn as it was.
	 */
	public void applyRepay() {
		player.cash -= repayAmount;
		player.debt -= repayAmount;
		if (repayAmount >= 1) {
			lastSettleTurn = day;
		}
	}

	/**
	 * Each costs 5000, capped so that extraRoom plus the purchase stays at or below 9899. Example:
	 * 23000 cash buys up to 4.
	 */
	public void computeMaxWarehouse() {
		maxWarehouse = (int) (player.cash / 5000);
		// Example: with extraRoom 9800 the cap is 99, so even 1000000 cash buys at most 99.
		if (maxWarehouse >= (9999 - player.extraRoom) - 100) {
			maxWarehouse = (9999 - player.extraRoom) - 100;
		}
		warehouseCount = 0;
	}

	/**
	 * warehouseCount is already within maxWarehouse, so the charge cannot exceed the cash that
	 * maxWarehouse was computed from.
	 */
	public void applyWarehouse() {
		// Each warehouse adds one to both extraRoom and freeRoom.
		player.cash -= warehouseCount * 5000;
		player.extraRoom += warehouseCount;
		player.freeRoom += warehouseCount;
		if (soundOn) {
			soundPlayer.playSound(1);
		}
	}

	/**
	 * Each cup costs 500 and restores 1 health, so the limit is cash / 500, capped at the health
	 * still missing from 100. Example: cash 4000 and health 95 give 8, capped to 5.
	 */
	public void computeMaxTea() {
		maxTea = (int) (player.cash / 500);
		if (maxTea >= 100 - player.health) {
			maxTea = 100 - player.health;
		}
		teaCount = 0;
	}

	/**
	 * Charges 500 per cup and raises health by the cup count, capped at 100.
	 */
	public void applyTea() {
		player.cash -= teaCount * 500;
		if (player.health < 100) {
			player.health += teaCount;
			if (player.health >= 100) {
				player.health = 100;
			}
		}
		if (soundOn) {
			soundPlayer.playSound(7);
		}
	}

	/**
	 * Sets canSell and panelMode from whether any card in the market hand has the selected entry's
	 * kind. With no entries it returns early with canSell false and panelMode unchanged.
	 */
	public void checkOwned() {
		canSell = false;
		for (int i = 0; i < market.hand.length; i++) {
			if (player.entries.isEmpty()) {
				return;
			} else if (market.hand[i].kind == player.entries.get(player.selectedIndex).kind) {
				canSell = true;
				break;
			}
		}
		if (canSell) {
			panelMode = 0;
		} else {
			panelMode = 1;
		}
	}
	
	public int selectedIndex;

	/**
	 * Buying needs freeRoom above 0, a nonzero amount and fewer than 8 entries; otherwise nothing
	 * is spent. The amount is stored on the market card's counter before the card is passed to
	 * addEntry.
	 */
	public void applyBuy() {
		if (player.freeRoom > 0) {
			if (inputValue == 0 || player.entries.size() >= 8) {
				return;
			} else {
				market.hand[market.selectedIndex].counter = inputValue;
				player.freeRoom -= inputValue;
				// Example: 20 units at 300 cost 6000 and take 20 free room.
				player.cash -= inputValue * market.hand[market.selectedIndex].currentPrice;
				player.addEntry(market.hand[market.selectedIndex]);
				if (soundOn) {
					soundPlayer.playSound(1);
				}
			}
		}
	}

	/**
	 * Picks one of the first 10 deck cards and a gift of 1..19 units, capped to freeRoom. With
	 * freeRoom at 0 or below, the values are still rolled for the panel text but nothing is added.
	 */
	public void rollEvent() {
		if (player.freeRoom > 0) {
			eventIndex = random.nextInt(10);
			eventGift = random.nextInt(19) + 1;
			if (eventGift >= player.freeRoom) {
				eventGift = player.freeRoom;
			}
			// The gift size is written to the deck card's counter before addEntryFresh, as
			// applyBuy does with the hand card.
			market.deck.cards[eventIndex].counter = eventGift;
			player.freeRoom -= eventGift;
			player.addEntryFresh(market.deck.cards[eventIndex]);
			eventGiftReady = true;
		} else {
			eventIndex = random.nextInt(10);
			eventGift = random.nextInt(19) + 1;
			eventGiftReady = false;
		}
	}

	/**
	 * Advances one day. Past day 40 the game ends in the ranking state. Otherwise the market is
	 * refreshed and health drains 10 on days 6..15 and 20 on days 16..40. Any positive debt
	 * then grows, and an event roll is queued.
	 */
	public void nextTurn() {
		if (soundOn) {
			soundPlayer.playSound(3);
		}
		day++;
		// Day 40 is the last playable day. Moving past it puts day back to 40 for display, ranks
		// the cash and opens the result screen with the left button focused.
		if (day >= 41) {
			day = 40;
			addRankingEntry();
			cursorRow = 1;
			cursorCol = 0;
			cursorSub = 0;
			subState = 0;
			gameState = 1;
		}
		else {
			market.refreshHand();
			// The tab picked in the picker becomes the drawn tab for the new day.
			tabIndex = selectedTab;
			if (day >= 6 && day <= 15) {
				player.health -= 10;
			} else if (day >= 16 && day <= 40) {
				player.health -= 20;
			}
			if (player.debt > 0) {
				// debt grows by 60% per day. The compound assignment truncates back to an
				// integer: 1001 becomes 1601.
				player.debt += player.debt * 0.6;
			}
			pendingEvent = true;
		}
	}

	/**
	 * Runs from update after a new day or game starts. It picks and applies the day's event first,
	 * so the save includes that event's effects.
	 */
	public void endTurn() {
		pickEvent();
		saveManager.save(this);
	}

	public void loadGame() {
		saveManager.load(this);
	}
	
	/**
	 * Created in loadAssets and shared by pickEvent and rollEvent.
	 */
	public Random random;

	/**
	 * While debt is nonzero, a gap from lastSettleTurn divisible by 5 gives event 0 and one
	 * divisible by 7 gives event 1. A gap divisible by both gives event 0. Otherwise 20% of turns
	 * pick one of events 2..7. Example: lastSettleTurn 3 and day 10 give a gap of 7, so event 1.
	 */
	public void pickEvent() {
		if ((day - lastSettleTurn) % 5 == 0 && player.debt != 0) {
			eventType = 0;
			applyEvent(0);
			// Each event resets eventSlide and switches to gameState 4 so the panel slides in; the
			// effect is already applied when the panel appears.
			eventSlide = 0;
			gameState = 4;
		} else if ((day - lastSettleTurn) % 7 == 0 && player.debt != 0) {
			eventType = 1;
			applyEvent(1);
			eventSlide = 0;
			gameState = 4;
		} else if (random.nextInt(100) < 20) {
			// nextInt(6) + 2 gives 2..7, each with equal chance.
			eventType = random.nextInt(6) + 2;
			applyEvent(eventType);
			eventSlide = 0;
			gameState = 4;
		}
	}

	/**
	 * Adds this game's cash as a record titled "player" to the ranking list and sorts it again.
	 * The record's 1-based place is found by identity, and rank stays 0 if it is not in the sorted
	 * array.
	 */
	public void addRankingEntry() {
		playerEntry = new SavedRecord();
		rank = 0;
		nameInput.reset(this);
		playerEntry.savedAt = player.cash;
		playerEntry.title = "player";
		gameCanvas.rankingScene.rankingList.entries.add(playerEntry);
		// The scene's entries array is replaced by the freshly sorted one, and the loop below
		// searches that array.
		gameCanvas.rankingScene.entries = gameCanvas.rankingScene.rankingList.getSortedEntries();
		for (int i = 0; i < gameCanvas.rankingScene.entries.length; i++) {
			if (gameCanvas.rankingScene.entries[i] == playerEntry) {
				rank = i + 1;
				break;
			}
		}
	}

	/**
	 * Opens the keypad with its first key, value 1, highlighted.
	 */
	public void openKeypad() {
		keypadCursor = 0;
		keypadOpen = true;
	}
}
