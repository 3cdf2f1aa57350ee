/*
 * Runs a small money-management game as a state machine on a fixed 128x116 full-screen canvas.
 * Each tick, run() repaints and advances loading or timers in updateState. When keyPressed or
 * updateState has set nextState to something other than state, changeState redraws the static
 * background and soft-key labels into the off-screen buffer and then commits the switch. paint
 * draws that buffer plus per-state overlays taken from FontRenderer's text table. buyItem charges
 * coins and picks an outcome row from actionsArray using the per-item scores in data; the
 * outcome's progress change is applied when the player confirms on the buy screen. Progress,
 * coins, the day counters and data persist in one RMS record.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.InputStream;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

import dalbelio.tam.Midlet;

/**
 * Implements Runnable only so that run() can reschedule itself through Display.callSerially.
 */
public final class MoneyGameCanvas extends Canvas implements Runnable {
	/**
	 * Nothing is loaded here; state starts at ST_LOADING and the loading work happens one step per
	 * tick in updateState once run() is being driven.
	 */
	public MoneyGameCanvas() {
		setFullScreenMode(true);
		repaint();
	}
	
	/**
	 * Each branch starts from the buffer that changeState prepared and adds only the parts that
	 * change per frame, such as the highlight, stats or scrolled text.
	 */
	public final void paint(Graphics g) {
		switch (state) {
		case ST_LOADING:
			g.setColor(0xFFFFFF);
			g.fillRect(0, 0, WIDTH, HEIGHT );

			// buffer is created in loading step 1, so a paint arriving before that step shows only
			// the white fill and the bar.
			if (buffer != null) {
				g.setClip(0, 0, WIDTH, HEIGHT);
				g.drawImage(buffer, 0, 0, Graphics.TOP | Graphics.LEFT );
			}
			paintProgressBar(g);
			return;
		case ST_SPLASH:
			g.setColor(0xFFFFFF);
			g.fillRect(0, 0, WIDTH, HEIGHT );

			// Returns only once the buffer exists; otherwise it falls through to the break,
			// leaving the plain white screen.
			if (buffer != null) {
				g.setClip(0, 0, WIDTH, HEIGHT);
				g.drawImage(buffer, 0, 0, Graphics.TOP | Graphics.LEFT );
				
				return;
			}
			break;
			
		case ST_OPTIONS:
		case ST_MAIN_MENU:
		case ST_CATEGORY1:
		case ST_CATEGORY2:
		case ST_CATEGORY3:
		case ST_CATEGORY4:
			paintMenu(g);
			return;
			
		case ST_QUIT_CONFIRM:
		case ST_WIN_QUIT:
			paintBg(g);
			
			FontRenderer.drawLine(g, (WIDTH - FontRenderer.lineWidth(7, 0) ) / 2, 55, 
					7, 0);
			return;
		case ST_ABOUT:
			paintBg(g);
			// scrollText is the ScrollableText built for ST_ABOUT in changeState; the box at 13,36 sized
			// 114x51 is the text area between the picture band and the soft keys.
			scrollText.paint(13,  36, 114, 51, g);
			return;
			
		case ST_HELP: {
			paintBg(g);
			int y = 36;
			
			// Rows are 12 px apart, starting at 36, 48, 60, 72 and 84; the next row would start at
			// 96, past the 87 limit, so at most five lines fit.
			for (int i = 0; i < 5; i++) {
				FontRenderer.drawLine(g, 8 + (114- FontRenderer.lineWidth(i + 1, 0) ) / 2, y, i + 1, 0 );				
				y+= 12;
				if (y >= 87) {
					break;
				}
			}
			
			return;
		}
		case ST_QUIT:
			// The goodbye text was already rendered into the buffer by changeState, so only the
			// buffer is drawn.
			g.drawImage(buffer, 0, 0, Graphics.TOP | Graphics.LEFT );
			break;
		case ST_RESET_CONFIRM:
			paintBg(g);

			FontRenderer.drawLine(g, (WIDTH - FontRenderer.lineWidth(6, 0) ) / 2, 55, 6, 0);
			return;
		case ST_BUYITEM: {
			paintBg(g);
			// Centres the wrapped text in the 51 px area. For example, a textHeight of 24 gives sy
			// = 36 + 13 = 49; text taller than 51 px makes the offset negative and starts above
			// 36.
			int sy = 36 + (51 - scrollText.textHeight) / 2;
		
			scrollText.drawWrappedLines(13,  sy, 114, g,  scrollIndex, 5);
			return;
		}
		case ST_WIN: {
			paintBg(g);

			int y = 36;

			for (int i = 0; i < 5; i++) {
				FontRenderer.drawLine(g, 8 + (114- FontRenderer.lineWidth(i + 1, 0) ) / 2, y, i + 1, 0 );				
				y+= 12;
				if (y >= 87) {
					break;
				}
			}
			return;
		}
		case ST_NO_MONEY:
			paintBg(g);
			// Unlike the buy and site screens, the no-money text is top-aligned at y 36.
			scrollText.drawWrappedLines(13,  36, 114, g, scrollIndex, 5);
			return;

		case ST_SITE: {
			paintBg(g);
			int sy = 36 + (51 - scrollText.textHeight) / 2;
		
			scrollText.drawWrappedLines(13,  sy, 114, g,  scrollIndex, 5);
			return;
		}
		case ST_PLAY:
			paintBg(g);
			return;
		}
	}
	
	private void paintMenu(Graphics g) {
		paintBg(g);
		
		paintMenuItems(g, menuIndex);
	}
	
	/**
	 * Order matters: the buffer (background and soft-key labels) is drawn first, then the level
	 * picture at y 20, then the three stat numbers on top.
	 */
	private void paintBg(Graphics g) {
		g.drawImage(buffer, 0, 0, Graphics.TOP | Graphics.LEFT );
		g.setClip(0, 0, WIDTH, HEIGHT);

		g.drawImage(levelImage, 0, 20, Graphics.TOP | Graphics.LEFT );
		
		paintStats(g);
		
		// the play screen shows the level picture without the animated overlay
		if (state != ST_PLAY) {
			// Clipping to rows 20..100 lets four copies of animImage on a 64 px grid cover the
			// picture band without spilling over the stats row or the soft keys.
			g.setClip(0, 20, WIDTH, 81);
		
			g.drawImage(animImage, 0, 0, Graphics.TOP | Graphics.LEFT);
			g.drawImage(animImage, 64, 0, Graphics.TOP | Graphics.LEFT);
			g.drawImage(animImage, 0, 64, Graphics.TOP | Graphics.LEFT);
			g.drawImage(animImage, 64, 64, Graphics.TOP | Graphics.LEFT);
		}
	}
	
	/**
	 * Lays out the entries of itemsText[menuIndex] as centred 12 px rows and highlights the row at
	 * menuItem.
	 */
	private void paintMenuItems(Graphics g, int menuIndex) {
		
		int leng = itemsText[menuIndex].length;
	
		int y = 36;
		// Short lists are centred vertically. A four-entry list (48 px) starts at 36 + 1 = 37,
		// while five entries (60 px) exceed 51 and start at 36.
		if (leng * 12 < 51) {
			y = 36 + (51 - leng * 12) / 2;
		}
		
		for (int i = 0; i < leng; i++) {
			int textId = itemsText[menuIndex][i];
			int x = 8 + (114- FontRenderer.lineWidth(textId, 0) ) / 2;

			if (i == menuItem) {
				g.setClip(0, y - 1, WIDTH, 12);
				// menuTick swings between -1 and 34, so green runs 153..223 and blue 203..238; the
				// 0xff masks never wrap, and the highlight pulses.
				g.setColor(255, 0xff & (155 + (menuTick * 2)), 0xff & (204 + menuTick));
				g.fillRect(0, y - 1, WIDTH, 12);
			}
			
			FontRenderer.drawLine(g, x, y, textId, 0);
			
			y+= 12;
			// Stops before a row would start at or below y 87, so at most five entries are drawn.
			if (y >= 87) {
				return;
			}
			if (y >= 99 ) {
				return;
			}
		}
	}
	
	public final void keyReleased(int keyCode) {
		// Clearing action means that if getGameAction throws inside mapKey, the next press does not
		// act on the previous action.
		action = 0;
	}
	
	/**
	 * Maps the key to action, then reacts according to state. Most branches only set
	 * nextState; the actual switch happens in changeState on the next run() tick.
	 */
	public final void keyPressed(int keyCode) {
		mapKey(keyCode);
		switch (state) {
		case ST_SPLASH:
			
			// Any key ends the splash early. A saved game already at progress 900 or more goes
			// straight to the win screen with the final picture.
			if ((progress / 100) >= 9 ) { 
				levelImage = FontRenderer.loadImage("/9.png");
				
				nextState = ST_WIN;
				return;
			}
			nextState = ST_PLAY;
			return;
		case ST_OPTIONS:
			
			switch (action) {
			// Up and down wrap around, from the first entry to the last and back.
			case ACTION_UP: {
				if (menuItem > 0) {
					menuItem--;
				} else {
					menuItem = itemsText[menuIndex].length - 1;
				}
			}
			break;
			case ACTION_DOWN: {
				if (menuItem < itemsText[menuIndex].length -1) {
					menuItem++;
				} else {
					menuItem = 0;
				}
			}
			break;
			case ACTION_SOFT_LEFT:
			case ACTION_CENTER: {
				// The layout of the options menu depends on hasSite. With a site there are five
				// entries: entry 3 opens the URL and the site text, and entry 4 asks to quit.
				// Without a site there are four entries, and entry 3 asks to quit.
				switch(menuItem) {
				case 0:
					nextState = ST_ABOUT;
					break;
				case 1:
					nextState = ST_HELP;
					break;
				case 2:
					nextState = ST_RESET_CONFIRM;
					break;
				case 3:
					if (!hasSite) {
						nextState = ST_QUIT_CONFIRM;
						break;
					}
					Midlet.goToURL(site);
					nextState = ST_SITE;
					break;
				case 4:
					if (hasSite) {
						nextState = ST_QUIT_CONFIRM;
					}
					break;
				}
			}
			break;
			
			case ACTION_SOFT_RIGHT : {
				nextState = ST_MAIN_MENU;
			}
			break;
			
			}
			return;
		case ST_QUIT_CONFIRM:
			switch (action) {
			case ACTION_SOFT_LEFT:
				nextState =  ST_OPTIONS;
			break;
			case ACTION_SOFT_RIGHT:
				nextState = ST_QUIT;
			break;
			}
			return;
		case ST_ABOUT:
			switch (action) {
			case ACTION_UP:
				scrollText.scrollUp();
			break;
			case ACTION_DOWN:
				scrollText.scrollDown();
			break;
			case ACTION_SOFT_LEFT:
			case ACTION_CENTER:
				nextState = ST_OPTIONS;
			break;
			}
			return;
		case ST_HELP:
			switch (action) {
			case ACTION_SOFT_LEFT:
			case ACTION_CENTER:
				nextState = ST_OPTIONS;
				break;
			}
			return;
		case ST_RESET_CONFIRM:
			switch (action) {
			case ACTION_SOFT_LEFT:
				nextState = ST_OPTIONS;
				break;
			case ACTION_SOFT_RIGHT:
				resetProgress();
				
				nextState = ST_PLAY;
				break;
			}
			return;
		case ST_MAIN_MENU:
			switch (action) {
			case ACTION_UP: {
				if (menuItem > 0) {
					menuItem--;
				} else {
					menuItem = itemsText[menuIndex].length - 1;
				}
			}
			break;
			case ACTION_DOWN: {
				if (menuItem < itemsText[menuIndex].length -1) {
					menuItem++;
				} else {
					menuItem = 0;
				}
			}
			break;
			case ACTION_SOFT_LEFT:
			case ACTION_CENTER: {
				// Entry 2 leads to ST_CATEGORY4 and entry 3 to ST_CATEGORY3. changeState and
				// buyItem key everything off the state, so the category data follows the state
				// number, not the menu position.
				switch ( menuItem ) {
				case 0:
					nextState = ST_CATEGORY1;
					break;
				case 1:
					nextState = ST_CATEGORY2;
					break;
				case 2:
					nextState = ST_CATEGORY4;
					break;
				case 3:
					nextState = ST_CATEGORY3;
					break;
				case 4:
					nextState = ST_OPTIONS;
					break;
				}
			}
			break;
			case ACTION_SOFT_RIGHT : {
				nextState = ST_PLAY;
			}
			break;
			
			}
			return;
		case ST_CATEGORY1:
		case ST_CATEGORY2:
		case ST_CATEGORY3:
		case ST_CATEGORY4:
			
			switch (action) {
			case ACTION_UP: {
				if (menuItem > 0) {
					menuItem--;
				} else {
					menuItem = itemsText[menuIndex].length - 1;
				}
			}
			break;
			case ACTION_DOWN: {
				if (menuItem < itemsText[menuIndex].length -1) {
					menuItem++;
				} else {
					menuItem = 0;
				}
			}
			break;
			case ACTION_SOFT_LEFT:
			case ACTION_CENTER:
			{ 
				// buyItem decides between ST_BUYITEM and ST_NO_MONEY and prepares outcomeIndex for
				// the buy screen.
				buyItem();
			}
			break;
			case ACTION_SOFT_RIGHT: {
				nextState = ST_MAIN_MENU;
			}
			break;
			
			}
			return;
		case ST_BUYITEM:
			switch (action) {
			case ACTION_UP:
				// scrollIndex stays within 0..maxScroll, which changeState computed when this
				// screen opened.
				if (scrollIndex > 0) {
					scrollIndex--;
				}
			break;
			case ACTION_DOWN:
				if (scrollIndex < maxScroll) {
					scrollIndex++;
				}
			break;
			case ACTION_SOFT_LEFT:
			case ACTION_CENTER:
			{
				// apply the bought item
				int oldLevel = progress / 100;
				// outcomeIndex was chosen by buyItem; column 4 of that outcome row is the progress
				// change, from -15 to +15.
				progress += actionsArray[outcomeIndex][4];
				
				// The price is read again only to decide whether the money counter blinks; the
				// coins were already deducted in buyItem.
				if (prices[catIndex + 1][menuItem] > 0) {
					blinkMoney = System.currentTimeMillis();
				}
				blinkProduce = System.currentTimeMillis();
				
				if (progress <0 ) progress = 0;
				if (coins <0 ) coins = 0;
				
				// Each level spans 100 progress, so reaching 900 shows the win screen with the
				// final picture instead of returning to the menu.
				if ( progress / 100 >= 9 ) { 
					levelImage = FontRenderer.loadImage("/9.png");
					nextState = ST_WIN;
					break;
				}
				nextState = ST_MAIN_MENU;
				// The picture is reloaded only when the hundreds digit changes. For example, 195 +
				// 10 = 205 moves from level 1 to level 2 and loads /2.png.
				if (progress / 100 != oldLevel) {
					levelImage = FontRenderer.loadImage("/" + progress / 100 + ".png");
				}
			}
			break;
			}
			return;
		case ST_WIN:
			switch (action) {
			case ACTION_SOFT_LEFT:
				resetProgress();
				
				nextState = ST_PLAY;
				return;
			case ACTION_SOFT_RIGHT: 
				nextState = ST_WIN_QUIT;
				return;
			}
			return;		
		case ST_WIN_QUIT:
			switch (action) {
			case ACTION_SOFT_LEFT:
				nextState = ST_WIN;
				break;
			case ACTION_SOFT_RIGHT:
				resetProgress();
				nextState = ST_QUIT;
				break;
			}			
			return;
		case ST_NO_MONEY:
			switch (action) {
			case ACTION_SOFT_LEFT:
			case ACTION_CENTER:
				nextState = ST_MAIN_MENU;
				break;
			}
			return;
		case ST_SITE:
			switch (action) {
			case ACTION_UP:
				if (scrollIndex > 0) {
					scrollIndex--;
				}
			break;
			case ACTION_DOWN:
				if (scrollIndex < maxScroll) {
					scrollIndex++;
				}
			break;
			case ACTION_SOFT_LEFT:
			case ACTION_CENTER:
				nextState = ST_OPTIONS;
			break;
			}
			return;
		case ST_PLAY:
			switch (action) {
			case ACTION_SOFT_LEFT:
			case ACTION_SOFT_RIGHT:
			case ACTION_CENTER:
				nextState = ST_MAIN_MENU;
				break;
			}
			return;
		}
	}
	
	/**
	 * Fixed codes are checked first: 50, 52, 54, 56 and 53 are the MIDP codes for the keys 2, 4,
	 * 6, 8 and 5; 35 and 42 (# and *) act as soft keys; 48 is the 0 key. Any other code falls back
	 * to getGameAction.
	 */
	private void mapKey(int keyCode) {
		switch (keyCode) {
			case -22:
				action = ACTION_SOFT_RIGHT;
				return;
			case -21:
				action = ACTION_SOFT_LEFT;
				return;
			case 1:
			case KEY_NUM2:
				action = ACTION_UP;
				return;
			case 2:
			case KEY_NUM4:
				action = ACTION_LEFT;
				return;
			case 5:
			case KEY_NUM6:
				action = ACTION_RIGHT;
				return;
			case 6:
			case KEY_NUM8:
				action = ACTION_DOWN;
				return;
			case 8:
			case KEY_NUM5:
				action = ACTION_CENTER;
				return;
			case KEY_POUND:
				action = ACTION_SOFT_RIGHT;
				return;
			case KEY_STAR:
				action = ACTION_SOFT_LEFT;
				return;
			case KEY_NUM0:
				action = ACTION_ZERO;
				return;
		}
		// getGameAction can throw for an invalid key code; the exception is swallowed and action keeps
		// its previous value.
		try {
			switch (getGameAction(keyCode) ) {
				case Canvas.UP:
					action = ACTION_UP; 
					break;
				case Canvas.LEFT:
					action = ACTION_LEFT; 
					break;
				case Canvas.RIGHT:
					action = ACTION_RIGHT;
					break;
				case Canvas.DOWN:
					action = ACTION_DOWN;
					break;
				case Canvas.FIRE:
					action = ACTION_CENTER; 
					break;
				default:
					action = 0;
			}
		} catch (Exception ex) {
		}
	}
	
	/**
	 * One frame. repaint only queues a paint, updateState may request a new state, and changeState
	 * applies it before the sleep. Scheduling itself again through callSerially keeps the loop
	 * running for as long as Midlet.instance is set and stop has not been called.
	 */
	public final void run() {
		repaint();
		updateState();
		if (state != nextState ) {
			changeState();
		}
		
		try {
			// deltaSleep is 5 ms until loading step 2 replaces it with
			// Midlet.instance.SPEED_PARAM.
			Thread.sleep(deltaSleep);
		} catch (Exception ex) {
		}
		if (running && Midlet.instance != null){
			Display.getDisplay(Midlet.instance).callSerially(this);
		}
	}
	
	/**
	 * Ends the loop: run() schedules itself no more.
	 */
	public final void stop() {
		running = false;
	}
	
	private void updateState() {
		switch (state) {
		case ST_LOADING:
			// Loading takes one step per tick so the progress bar can repaint between steps.
			// Values without a case (0, 10..19, 21..39) only advance the counter.
			switch(loadState ) {
			
			case 1:
				// Creates the buffer and bufferGraphics that every later background drawing uses;
				// changeState and paint depend on this step having run.
				buffer = Image.createImage(WIDTH, HEIGHT);
				bufferGraphics = buffer.getGraphics();
				image = FontRenderer.loadImage("/start.png");
				bufferGraphics.drawImage(image, (WIDTH - image.getWidth() )/ 2,  (HEIGHT - image.getHeight()) / 2, Graphics.TOP | Graphics.LEFT );
				image = null;
				break;
			
			case 2:
				deltaSleep = Midlet.instance.SPEED_PARAM;
				
				// Rows of prices line up with rows of itemsText: row 0 is the main menu, rows 1..4
				// the categories, and row 5 the options menu.
				prices = loadTable("/money");
				try {
					// read Site param
					site = Midlet.instance.getAppProperty("SiteURL");
					if (site != null)
					if (site.length() > 3) {
						// A SiteURL longer than three characters adds a fifth options entry, plus
						// a zero-price row so that step 8 finds a price for each of the five
						// entries.
						itemsText[5] = new int[] {53,54, 55, 185,56};
						prices[5] = new int[] {0,0,0,0,0};
						hasSite = true;
					}
				} catch (Exception ex) {
				}
			break;
			case 3: // loading fonts image
				FontRenderer.fontImage = FontRenderer.loadImage("/font.png");
			break;
			case 4: // loading text data

				FontRenderer.loadText("/string");
				
				if (site != null) {
					String siteText = (String) FontRenderer.lines.elementAt(186);
					siteText = siteText + site.substring(site.lastIndexOf( '/') +1 ).toUpperCase();
					FontRenderer.lines.setElementAt(siteText, 186);
				}
			break;
			case 5:
				// Falls back to a fresh game whenever no saved record could be read.
				if (!loadRecordStore()) {
					resetProgress();
				}
			break;
			case 6:
				// The picture name is the current level; for example, progress 250 loads /2.png.
				levelImage = FontRenderer.loadImage("/" + progress / 100 + ".png");
			break;
			case 7:
				// append item effects to their texts
				for (int i = 0; i < actionsArray.length; i++) {
					
					int textId = actionsArray[i][2];
					int progressDelta = actionsArray[i][4];
					int values = actionsArray[i][3];
					 
					String str = (String )FontRenderer.lines.elementAt(textId);

					if (progressDelta != 0) {
						str += "^%____" + formatSigned(progressDelta);
					}
					if (values != 0) {
						str += "^$____" + formatSigned(values);
					}
					 
					FontRenderer.lines.setElementAt(str , textId);
				}
			break;
			case 8:
				// set prices 
				try {
				// Appends the absolute price to every menu entry with a nonzero price. A negative
				// price would add coins in buyItem, yet it is shown without a sign.
				for (int i = 0; i < itemsText.length; i++) {
					for (int j = 0; j < itemsText[i].length; j++) {
						
						int price = prices[i][j];
						int textId = itemsText[i][j];
						if (price != 0) {
							String str = (String) FontRenderer.lines.elementAt(textId);
							str += "__$:_" + Math.abs(price) ;
							FontRenderer.lines.setElementAt(str, textId);
						}
					}
				}
				} catch (Exception ex) {
				}
			break;
			case 9:
				animImage = FontRenderer.loadImage("/anim.png");
				break;
			case 20:
				image = FontRenderer.loadImage("/logo.png");
				bufferGraphics.drawImage(image, (WIDTH - image.getWidth() )/ 2,  (HEIGHT - image.getHeight()) / 2
						, Graphics.TOP | Graphics.LEFT );
				image = null;
			break;
			}
			loadState ++;
			// After 40 ticks loading ends. The logo drawn in step 20 stays in the buffer until
			// changeState draws the splash over it.
			if ( loadState >= LOAD_STEPS ){
				nextState = ST_SPLASH;
			}
			break;
		case ST_SPLASH:
			// The splash moves on by itself after 2 seconds, or earlier on a key press.
			if (System.currentTimeMillis() - splashStartTime > 2000) {
				nextState = ST_MAIN_MENU;
			}
			break;
		case ST_QUIT:
			// wait while the goodbye screen is shown, then save
			loadState++;
			if ( loadState >= LOAD_STEPS ){
				saveRecords();
				
				nextState = ST_MAIN_MENU;
			}
			break;
		} // switch state
		
		menuTick += menuTickStep;
		// menuTick oscillates between -1 and 34, one step per tick, driving the highlight colour
		// in paintMenuItems.
		if (menuTick > 33 || menuTick < 0 ) {
			menuTickStep = - menuTickStep;
		} 
		
		bgStars-- ;
		if (bgStars < -64 ) bgStars = 0; 
		
		long time = System.currentTimeMillis();
		final long BLINK_TIME = 1500;	
		
		// While a produce blink is active, its x offset cycles 0..3; after 1.5 s the blink ends
		// and the offset returns to 1.
		if (blinkProduce != -1) {
			blinkProduceShift++;
			blinkProduceShift %= 4;
			if (time - blinkProduce > BLINK_TIME  ) {
				blinkProduce = -1;
				blinkProduceShift = 1;
			}
		}
		
		// The money offset cycles -1..2 the same way.
		if (blinkMoney != -1) {
			blinkMoneyShift += 2;
			blinkMoneyShift %= 4;
			blinkMoneyShift--;
			if (time - blinkMoney > BLINK_TIME ) {
				blinkMoney = -1;
				blinkMoneyShift = 1;
			}
		}
	}
	
	/**
	 * Adds a leading plus for positive values, e.g. 5 becomes "+5" and -15 stays "-15"; callers
	 * skip zero.
	 */
	private static String formatSigned(int i) {
		if (i > 0) { return "+" + i;}
		 
		return "" + i;
	}
	
	private void paintProgressBar(Graphics gr) {
		
		final int BAR_WIDTH = 108;
		final int BAR_HEIGHT = 10;
		// Bar width scales loadState over 0..39. For example, loadState 20 gives 20*108/39 = 55.
		// The fill is inset by 2 px and is pr - 3 wide, so at 39 it is 105 px and stays inside the
		// 108 px frame.
		int pr = loadState * BAR_WIDTH / (LOAD_STEPS - 1 );
		
		gr.setColor(0x000000);
		
		gr.drawRect( (WIDTH - BAR_WIDTH ) / 2 , HEIGHT - SOFT_HEIGHT, BAR_WIDTH, BAR_HEIGHT);
		
		gr.fillRect( (WIDTH - BAR_WIDTH ) / 2 + 2, HEIGHT - SOFT_HEIGHT + 2, pr - 3 , BAR_HEIGHT - 3 );
	}
	
	/**
	 * First tidies up after the state being left, then draws the new state's background and soft
	 * keys through bufferGraphics, and assigns state last, so the new state's buffer is ready before state
	 * changes.
	 */
	private void changeState() {
		switch (state) {
		case ST_ABOUT:
		case ST_NO_MONEY:
		case ST_SITE:
			menuItem = 0;
		break;
		case ST_QUIT:
			// Leaving ST_QUIT, after the save done in updateState, ends the application.
			Midlet.quitApp();
			break;
		case ST_BUYITEM:
			outcomeIndex = -1;
			menuItem = 0;
		break;
		}
		
		switch (nextState) {
		case ST_SPLASH:
			image = FontRenderer.loadImage("/splash.png");
			bufferGraphics.drawImage(image, 0, 0, Graphics.TOP | Graphics.LEFT);
			image = null;
			// Start time for the 2 second splash timeout checked in updateState.
			splashStartTime = System.currentTimeMillis();
			break;
		case ST_OPTIONS:
			menuItem = 0;
			menuIndex = 5;
			drawBg();
			drawSoftKeys(23, 21);
			break;
		case ST_QUIT_CONFIRM:
		case ST_RESET_CONFIRM:
		case ST_WIN_QUIT:
			drawBg();
			drawSoftKeys(19, 20);
			break;
		case ST_ABOUT: {
			scrollIndex = 0;
			drawBg();
			drawSoftKeys(21, -1);
			String text = (String) FontRenderer.lines.elementAt(0);
			scrollText  =  new ScrollableText(text, 104, 51, 1);
			maxScroll = (scrollText.textHeight / 12) - 5 - 1;
		}
		break;
		case ST_HELP:
			drawBg();
			drawSoftKeys(21, -1);
		break;
		case ST_QUIT: {
			// Resets loadState so updateState can count 40 ticks before saving and quitting.
			loadState = 0;
			
			bufferGraphics.setColor( 0xFFFFFF ); 
			bufferGraphics.setClip(0, 0, WIDTH, HEIGHT);
			bufferGraphics.fillRect(0, 0, WIDTH, HEIGHT);

			int x = (WIDTH - FontRenderer.lineWidth(12, 1)) / 2;
			FontRenderer.drawLine(bufferGraphics, x, 52, 12, 1);
		}
			break;
		case ST_MAIN_MENU:
			menuIndex = 0;
			drawBg();
			drawSoftKeys(23, -1);
			break;
		case ST_CATEGORY1:
			menuIndex = 1;
			drawBg();
			drawSoftKeys(23, 21);
			break;
		case ST_CATEGORY2:
			menuIndex = 2;
			drawBg();
			drawSoftKeys(23, 21);
			break;
		case ST_CATEGORY3:
			menuIndex = 3;
			drawBg();
			drawSoftKeys(23, 21);
			break;
		case ST_CATEGORY4:
			menuIndex = 4;
			drawBg();
			drawSoftKeys(23, 21);
			break;
		case ST_BUYITEM: {
			scrollIndex = 0;
			drawBg();
			drawSoftKeys(23, -1);
			// outcomeIndex must already have been set by buyItem; the value -1 left after leaving
			// ST_BUYITEM would be out of range here.
			int textId = actionsArray[outcomeIndex][2];
			String text = (String) FontRenderer.lines.elementAt(textId);
			scrollText  =  new ScrollableText(text, 104, 51, 1);
			maxScroll = (scrollText.textHeight / 12) - 5 - 1;
		}
			break;
		case ST_WIN:
			drawBg();
			drawSoftKeys(25, 22);
			break;
		case ST_NO_MONEY: {
			scrollIndex = 0;
			drawBg();
			drawSoftKeys(21, -1);
			String text = (String) FontRenderer.lines.elementAt(57);
			scrollText  =  new ScrollableText(text, 104, 51, 1);
			maxScroll = (scrollText.textHeight / 12) - 5 - 1;
		}
		break;
		case ST_SITE: {
			scrollIndex = 0;
			drawBg();
			drawSoftKeys(21, -1);
			String text = (String) FontRenderer.lines.elementAt(186);
			scrollText  =  new ScrollableText(text, 104, 51, 1);
			maxScroll = (scrollText.textHeight / 12) - 5 - 1;
		}
		break;
		case ST_PLAY:
			menuIndex = 0;
			drawBg();
			drawSoftKeys(18, -1);
			break;
		}
		
		state = nextState;
		// Requests garbage collection after state changes that typically drop one-shot images.
		System.gc();
	} //changeState

	
	/**
	 * image holds bg.png between calls. The one-shot images elsewhere set image to null after use,
	 * so the next call reloads the background.
	 */
	private void drawBg() {
		if (image == null) 
			image = FontRenderer.loadImage("/bg.png");
		bufferGraphics.setClip(0, 0, WIDTH, HEIGHT);
		
		bufferGraphics.drawImage(image, 0, 0, Graphics.TOP | Graphics.LEFT);
	} // end drawBg
	
	/**
	 * Draws soft-key labels with font 1 at y 104: the left one at x 0, the right one right-aligned
	 * to the screen edge; -1 skips a side.
	 */
	private void drawSoftKeys(int left, int right) {
		
		if (left != -1) {
			FontRenderer.drawLine(bufferGraphics, 0, 104, left, 1);		
		}
		
		if (right != -1) {
			
			int x = (WIDTH)  - FontRenderer.lineWidth(right, 1);
			FontRenderer.drawLine(bufferGraphics, x, 104, right, 1);
		}
	} // end drawSoftKeys
	
	/**
	 * Expects an int row count, then for each row an int length followed by that many ints, read
	 * big-endian by DataInputStream. Any failure is swallowed: the result is null if the count
	 * could not be read, otherwise a table whose unread rows are null.
	 */
	private static int[][] loadTable(String path) {
		int[][] w = null;
		try {
			InputStream inputStream = path.getClass().getResourceAsStream(path);
			DataInputStream is = new DataInputStream(inputStream);
			w = new int[is.readInt()][];
			
			for (int i = 0; i < w.length; i++) {
				w[i] = new int[is.readInt()];
				for (int j = 0; j < w[i].length; ++j) {
					w[i][j] = is.readInt();
				}
			}
			is.close();
		}
		catch (Exception e) {
		}
		
		return w;
	}
	
	/**
	 * Starts a fresh game: day stamp set to today, counters zeroed, 500 coins, the level 0
	 * picture, and a new data array.
	 */
	private void resetProgress() {
		dayStamp  = (int) (System.currentTimeMillis() / 86400000L);
		
		days = 0;
		
		progress = 0;
		coins = 500;

		levelImage = FontRenderer.loadImage("/" + progress / 100 + ".png");
		
		data = new int[] {20, 20, -5, 10, 0, -15, -25, -25, -5, -5, 15, -5, -15, 10, 20, 5, -5, 10, -5, -30};
	}
	
	/**
	 * Draws days, coins and progress at y 3; the blink offsets jiggle the x position while a blink
	 * is active.
	 */
	private void paintStats(Graphics gr) {
		FontRenderer.drawNumber(gr, 18 + blinkDaysShift, 3, days, 0);
		FontRenderer.drawNumber(gr, 58 + blinkMoneyShift, 3, coins, 0);
		FontRenderer.drawNumber(gr, 101 + blinkProduceShift, 3, progress, 0);
	}
	
	/**
	 * Returns false whenever it had to fall back to resetProgress, either because there is no
	 * record or because of a read or open failure.
	 */
	private boolean loadRecordStore() {
		boolean flag = true;
		try {
			// open RMS
			RecordStore rs = RecordStore.openRecordStore("tam_pb_4", true);
			
			if (0 == rs.getNumRecords()) {
				flag = false;
				// record is absent 
				resetProgress();
			} else {
				
				try {
					byte[] record = rs.getRecord(1);
					
					ByteArrayInputStream bis = new ByteArrayInputStream(record);
					DataInputStream dis = new DataInputStream(bis);
					
					// Field order must match saveRecords: days, dayStamp, progress, coins,
					// then DATA_SIZE ints.
					days = dis.readInt();
					int today = (int) (System.currentTimeMillis() / 86400000L);
					dayStamp = dis.readInt();
					
					progress = dis.readInt();
					coins = dis.readInt();
					
					if (coins < 0 ) coins = 0;
					
					// reward the days passed since the last save
					int daysPassed = (today - dayStamp);
					if (daysPassed != 0) {
						dayStamp = today;
						days += daysPassed;
						coins += daysPassed * 200;
					}
					
					// A record shorter than DATA_SIZE ints throws here, and the catch resets the
					// game.
					data = new int[DATA_SIZE];
					
					for (int i = 0; i < DATA_SIZE; i++) {
						data[i] = dis.readInt();
					}
					dis.close();	
				} catch (Exception ex) {
					flag = false;

					resetProgress();
				}
			}
			
			rs.closeRecordStore();
			
		} catch (Exception ex) {
			flag = false;
			resetProgress();
		}
		
		return flag;
	}
	
	/**
	 * Keeps a single record with id 1: the first save adds it, later saves overwrite it. Failures
	 * are swallowed.
	 */
	public final void saveRecords(){
		try{
			byte[] tmp = null;
			
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			DataOutputStream dos = new DataOutputStream(bos);

			dos.writeInt(days);
			dos.writeInt(dayStamp);
			
			dos.writeInt(progress);
			dos.writeInt(coins);
			
			for (int i = 0; i < DATA_SIZE; i++) {
				dos.writeInt(data[i]);
			}
			
			RecordStore rs = RecordStore.openRecordStore("tam_pb_4", true);
			tmp = bos.toByteArray();
			
			if (rs.getNumRecords() == 0) {
				rs.addRecord(tmp, 0, tmp.length);
			} else {
				rs.setRecord(1, tmp, 0, tmp.length);
			}
			
			rs.closeRecordStore();
		}
		catch (Exception e){
			new StringBuffer().append("RMS  ").append(e).toString();
		}
	} 
	
	private void buyItem() {
		// select category 
		catIndex = state - ST_CATEGORY1;
		int index = catIndex * 5 + menuItem;
		
		// The price row is catIndex + 1 because row 0 belongs to the main menu.
		int price = prices[catIndex + 1][menuItem];
		
		// For example, 500 coins against a price of 600 leads to the no-money screen with nothing
		// charged.
		if (coins - price < 0) {
			// money range error
			nextState = ST_NO_MONEY;
			return;
		}
		
		nextState = ST_BUYITEM;
		
		coins = coins - prices[catIndex + 1][menuItem] ;
		 
		// blinking money numbers
		blinkMoney = System.currentTimeMillis();
		
		// Division truncates toward zero, positive results get +1, and the final value is clamped
		// to -2..3. For example, data 20 gives 2, then 3; 6 gives 1; -5 gives 0; -25 gives -3,
		// clamped to -2.
		int luck = data[index] / 7;
		if (luck > 0 ) luck += 1;
		if (luck == 0 && data[index] <= 0 ) luck = 0;
		if (luck == 0 && data[index] > 0 ) luck = 1;
		
		if ( luck < -2 ) { luck = -2;}
		if ( luck > 3 ) { luck = 3;}
		
		// Each data slot owns six consecutive rows of actionsArray, whose progress changes run
		// -15..+15. For example, index 14 with luck 3 picks row 89 (+15), and luck -2 picks row 86
		// (-15).
		outcomeIndex = 6 * index + 2 + luck;
		
		final int NORDEFT = 15;
		
		// correct level if need
		int additiveLevel =  progress + (luck * NORDEFT) /2 ;
		if (additiveLevel >= 0 ) {
			if ( (additiveLevel )/100 > (progress )/100) {
				for (int i = 0; i < DATA_SIZE; i++) {
					data[i] += increaseValues[i]  * (progress )/ 6 * 100 ;
				}
			} // if lev up 

			if ((additiveLevel )/100 < (progress )/100) {
				for (int i = 0; i < DATA_SIZE; i++) {
					data[i] -= increaseValues[i]  * (progress )/ 6 * 100 ;
				}
			} // if level down
		} // if ... level >= 0 
		
		// balance data
		int max =- 100;
		int maxIndex = 0;
		for (int i = 0; i < DATA_SIZE; i++) {
			if (max < data[i]) {
				max = data[i];
				maxIndex = i;
			} // if
		}// for 
			
		if ((max) < 5 ) data[maxIndex] = 5 ;
		if ((max) > 25 ) {
			for (int i = 0; i < DATA_SIZE; i++) {
				data[i] -= ((max) - 25) ;
			}
		}
		
		for (int i = 0; i < DATA_SIZE; i++) {
			 if (data[i] < -25 ) data[i] = -25; 
		}
		
		// ind and def are recomputed each pass from data[index], which itself changes at i ==
		// index. For example, with data[index] 20 and progress 0, def is 2 until that slot becomes
		// 22, and 3 afterwards.
		for (int i = 0; i < DATA_SIZE; i++) {
			int ind = 7;
			if (Math.abs(data[index]) < 5 ) ind = 5;
			if (Math.abs(data[index]) < 2 ) ind = 1;
			int def = (data[index] - progress / 120 ) / ind;
			data[i] = data[i] + def;
		}
		
		// decrease selected 
		data[index] -= 8;
		
		max = - 100;
		for (int i = 0; i < DATA_SIZE; i++) {
			if (max < data[i]) {
				max = data[i];
			}
		}
		
		// If no slot is positive, adds FontRenderer.randomInt(5) to every slot.
		if ((max) < 1 ) {
			for (int i = 0; i < DATA_SIZE; i++) {
				data[i] += FontRenderer.randomInt(5)  ;
			}
		}
	}
	
	/**
	 * Set from the SiteURL application property; hasSite becomes true only when that value is
	 * longer than three characters.
	 */
	private String site = null;
	private boolean hasSite = false;
	/**
	 * Rebuilt on entering the about, buy, no-money and site screens.
	 */
	public ScrollableText scrollText;
	
	private int days = 0;
	private int dayStamp = 0;
	/**
	 * The level is progress / 100; it is clamped at 0 and reaching 900 wins.
	 */
	private int progress = 0;
	private int coins = 0;
	
	private long splashStartTime = 0; 
	/**
	 * Start times of the produce and money blinks; -1 means no blink is active.
	 */
	private long blinkProduce = -1;
	private long blinkMoney = -1;
	private int blinkDaysShift = 1;
	private int blinkProduceShift = 1;
	private int blinkMoneyShift = 1;
	
	private int scrollIndex = 0;
	private int maxScroll = 0;
	/**
	 * Set by buyItem and read by the buy screen; reset to -1 on leaving it.
	 */
	private int outcomeIndex = -1; // selected row of actionsArray
	
	/**
	 * Four categories of five items, one score slot each.
	 */
	private final static int DATA_SIZE = 20;
	/**
	 * Per-item scores that set the luck in buyItem; saved with the game and replaced by
	 * resetProgress.
	 */
	private int data[] = {20, 20, -5, 10, 0, -15, -25, -25, -5, -5, 15, -10, 0, 10, 10, 5, -5, 10, -5, -30};
	
	/**
	 * Per-slot factors applied to data when a purchase crosses a level boundary.
	 */
	private int increaseValues[] = {-20, -10, 10, -20, -20,
		10, 15, 15, 15, 5,
		-15, 10, -10, -20, -5,
		-10, 0, -20, 0, 20};
	
	/**
	 * Six outcome rows per data slot, ordered by progress change. The code here uses column 2 as
	 * the text id, column 3 as the value shown after $, and column 4 as the progress change.
	 */
	private int[][] actionsArray = new int[][] {
		{0,0,65,0,-15,-1,0},
		{0,0,66,0,-10,-1,0},
		{0,0,67,0,-5,0,-1},
		{1,0,68,0,+5,0,-1},
		{1,0,69,0,+10,0,-1},
		{1,0,70,0,+15,-1,0},
		
		{0,1,71,0,-15,-1,1},
		{0,1,72,0,-10,-1,1},
		{0,1,73,0,-5,1,-1},
		{1,1,74,0,+5,1,-1},
		{1,1,75,0,+10,1,-1},
		{1,1,76,0,+15,-1,1},
		
		{0,2,77,0,-15,-1,2},
		{0,2,78,0,-10,-1,2},
		{0,2,79,0,-5,2,-1},
		{1,2,80,0,+5,2,-1},
		{1,2,81,0,+10,2,-1},
		{1,2,82,0,+15,-1,2},

		{0,3,83,0,-15,-1,3},
		{0,3,84,0,-10,-1,3},
		{0,3,85,0,-5,3,-1},
		{1,3,86,0,+5,3,-1},
		{1,3,87,0,+10,3,-1},
		{1,3,88,0,+15,-1,3},
		
		{0,4,89,0,-15,-1,4},
		{0,4,90,0,-10,-1,4},
		{0,4,91,0,-5,4,-1},
		{1,4,92,0,+5,4,-1},
		{1,4,93,0,+10,4,-1},
		{1,4,94,0,+15,-1,4},
		
		{0,5,95,0,-15,-1,5},
		{0,5,96,0,-10,-1,5},
		{0,5,97,0,-5,5,-1},
		{1,5,98,0,+5,5,-1},
		{1,5,99,0,+10,5,-1},
		{1,5,100,0,+15,-1,5},

		{0,6,101,0,-15,-1,6},
		{0,6,102,0,-10,-1,6},
		{0,6,103,0,-5,6,-1},
		{1,6,104,0,+5,6,-1},
		{1,6,105,0,+10,6,-1},
		{1,6,106,0,+15,-1,6},
		
		{0,7,107,0,-15,-1,7},
		{0,7,108,0,-10,-1,7},
		{0,7,109,0,-5,7,-1},
		{1,7,110,0,+5,7,-1},
		{1,7,111,0,+10,7,-1},
		{1,7,112,0,+15,-1,7},

		{0,8,113,0,-15,-1,8},
		{0,8,114,0,-10,-1,8},
		{0,8,115,0,-5,8,-1},
		{1,8,116,0,+5,8,-1},
		{1,8,117,0,+10,8,-1},
		{1,8,118,0,+15,-1,8},
		
		{0,9,119,0,-15,-1,9},
		{0,9,120,0,-10,-1,9},
		{0,9,121,0,-5,9,-1},
		{1,9,122,0,+5,9,-1},
		{1,9,123,0,+10,9,-1},
		{1,9,124,0,+15,-1,9},

		{0,10,125,0,-15,-1,10},
		{0,10,126,0,-10,-1,10},
		{0,10,127,0,-5,10,-1},
		{1,10,128,0,+5,10,-1},
		{1,10,129,0,+10,10,-1},
		{1,10,130,0,+15,-1,10},
		
		{0,11,131,0,-15,-1,11},
		{0,11,132,0,-10,-1,11},
		{0,11,133,0,-5,11,-1},
		{1,11,134,0,+5,11,-1},
		{1,11,135,0,+10,11,-1},
		{1,11,136,0,+15,-1,11},

		{0,12,137,0,-15,-1,12},
		{0,12,138,0,-10,-1,12},
		{0,12,139,0,-5,12,-1},
		{1,12,140,0,+5,12,-1},
		{1,12,141,0,+10,12,-1},
		{1,12,142,0,+15,-1,12},
		
		{0,13,143,0,-15,-1,13},
		{0,13,144,0,-10,-1,13},
		{0,13,145,0,-5,13,-1},
		{1,13,146,0,+5,13,-1},
		{1,13,147,0,+10,13,-1},
		{1,13,148,0,+15,-1,13},

		{0,14,149,0,-15,-1,14},
		{0,14,150,0,-10,-1,14},
		{0,14,151,0,-5,14,-1},
		{1,14,152,0,+5,14,-1},
		{1,14,153,0,+10,14,-1},
		{1,14,154,0,+15,-1,14},
		
		{0,15,155,0,-15,-1,15},
		{0,15,156,0,-10,-1,15},
		{0,15,157,0,-5,15,-1},
		{1,15,158,0,+5,15,-1},
		{1,15,159,0,+10,15,-1},
		{1,15,160,0,+15,-1,15},
		
		{0,16,161,0,-15,-1,16},
		{0,16,162,0,-10,-1,16},
		{0,16,163,0,-5,16,-1},
		{1,16,164,0,+5,16,-1},
		{1,16,165,0,+10,16,-1},
		{1,16,166,0,+15,-1,16},

		{0,17,167,0,-15,-1,17},
		{0,17,168,0,-10,-1,17},
		{0,17,169,0,-5,17,-1},
		{1,17,170,0,+5,17,-1},
		{1,17,171,0,+10,17,-1},
		{1,17,172,0,+15,-1,17},
		
		{0,18,173,0,-15,-1,18},
		{0,18,174,0,-10,-1,18},
		{0,18,175,0,-5,18,-1},
		{1,18,176,0,+5,18,-1},
		{1,18,177,0,+10,18,-1},
		{1,18,178,0,+15,-1,18},
		
		{0,19,179,0,-15,-1,19},
		{0,19,180,0,-10,-1,19},
		{0,19,181,0,-5,19,-1},
		{1,19,182,0,+5,19,-1},
		{1,19,183,0,+10,19,-1},
		{1,19,184,0,+15,-1,19},
	};
	
	// text ids of the items of each menu
	private int[][] itemsText = new int[][]{
			new int[] {27, 28, 30, 29, 31},
			new int[] {32, 33, 34, 35, 36},
			new int[] {37,38,39,40,41},
			new int[] {42,43,44,45,46},
			new int[] {48,49,50,51,52},
			new int[] {53, 54,55,56},
		};
	
	private int menuTick = 0;
	private int menuTickStep = 1;
	/**
	 * Loaded from /money in loading step 2; it may stay null if that resource fails to load.
	 */
	private int[][]	prices;
	private int bgStars = 0;
	/**
	 * Selects the row of itemsText drawn and navigated: 0 is the main menu, 1..4 the categories, 5
	 * the options.
	 */
	public int menuIndex = 5;
	private int deltaSleep = 5;
	private boolean running = true;
	/**
	 * Action from the most recent key press, cleared on release.
	 */
	private int action;
	/**
	 * Current loading step, later reused as the tick counter before quitting.
	 */
	private int loadState = 0;
	
	/**
	 * Scratch image: caches bg.png for drawBg, and briefly holds one-shot pictures.
	 */
	private Image image;
	private Image animImage;
	private Image levelImage;
	/**
	 * Off-screen image holding each state's static background; bufferGraphics draws into it.
	 */
	private Image buffer;
	private Graphics bufferGraphics;
	
	/**
	 * paint and keyPressed act on state; changeState copies nextState into it.
	 */
	private int state = 0;
	private int nextState = 0;
	private int menuItem = 0;
	public int catIndex = -1; // selected category index 
	
	private final static int ACTION_UP = 1;
	private final static int ACTION_RIGHT = 2;
	private final static int ACTION_DOWN = 3; 
	private final static int ACTION_LEFT = 4;
	private final static int ACTION_SOFT_LEFT = 5;
	private final static int ACTION_SOFT_RIGHT = 6;
	private final static int ACTION_CENTER = 9;
	private final static int ACTION_ZERO = 10;
	
	/**
	 * All layout coordinates in this class are hard-coded for this 128x116 size.
	 */
	private final static  int WIDTH = 128;
	private final static  int HEIGHT = 116;
	private static final int SOFT_HEIGHT = 12;

	/**
	 * Number of loading steps, also the number of ticks the goodbye screen is shown.
	 */
	private final static int LOAD_STEPS = 40;
	
	private final static int ST_LOADING = 0; 
	private final static int ST_SPLASH = 1;
	private final static int ST_OPTIONS = 3;
	private final static int ST_QUIT_CONFIRM = 4;
	private final static int ST_ABOUT = 5;
	private final static int ST_HELP = 6;
	private final static int ST_QUIT = 7;
	private final static int ST_RESET_CONFIRM = 8;
	private final static int ST_MAIN_MENU = 9;
	/**
	 * ST_CATEGORY1..4 must stay consecutive, because buyItem subtracts ST_CATEGORY1 to get
	 * catIndex.
	 */
	private final static int ST_CATEGORY1 = 10;
	private final static int ST_CATEGORY2 = 11;
	private final static int ST_CATEGORY3 = 12;
	private final static int ST_CATEGORY4 = 13;
	private final static int ST_BUYITEM = 14;
	private final static int ST_WIN = 15;
	private final static int ST_WIN_QUIT = 16;
	private final static int ST_NO_MONEY = 17;
	private final static int ST_SITE = 18;
	private final static int ST_PLAY = 23;
}
