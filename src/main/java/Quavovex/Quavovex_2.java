/*
 * Drives a step-by-step sky-reading wizard on a MIDP canvas. intStep runs from -1 (splash) through
 * 0-10 and then to 11 (purchase screen), and paint draws whatever the current step needs,
 * finishing with a two-slot command bar drawn by drawCmds. Key presses, pointer presses and drags
 * arrive through keyEventHandler, drawCmds and dragHandler, and all of them end in commandAction,
 * which advances intStep and swaps the pair of commands held in cmdButtons and cmdCommands through
 * addCommand2 and removeCommand2. The chosen cloud image and the Red or Blue wind answer form the
 * index intCloud*2+intWind into three parallel 32-entry arrays that supply the forecast, hunting
 * and fishing texts.
 */
package Quavovex;

import java.io.IOException;
import java.io.InputStream;
import java.util.Calendar;
import java.util.Date;
import java.util.Timer;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

public class Quavovex_2
extends MIDlet
implements CommandListener
{

    private Display myDisplay;
    /**
     * Canvas used for every step. This MIDlet is its CommandListener, so soft commands on the
     * canvas also reach commandAction.
     */
    private FontCanvas myCanvas;

    /**
     * Written only by hitdebugex, which stores the four values it is given and repaints.
     */
    private int lastKeyUp=0;
    private int lastKeyDn=0;
    private int lastClk_X=0;
    private int lastClk_Y=0;

    /**
     * addCommand2 and removeCommand2 choose a slot by command type alone: EXIT goes to slot 0 and
     * every other type to slot 1. Each pair installed together (exit/start, ok/next, south/north,
     * red/blue, visit/exit) therefore has one EXIT and one OK command. commandAction matches
     * commands by identity, so two commands with the same label stay distinct.
     */
    private Command exitCmd = new Command("Exit", Command.EXIT, 1);
    private Command visitCmd = new Command("Visit", Command.OK, 1);
    /**
     * Labelled "Exit", but commandAction handles it as "previous image" with wraparound.
     * dragHandler sends it at step 3 on a non-positive drag.
     */
    private Command backCmd = new Command("Exit", Command.EXIT, 1);
    private Command startCmd = new Command("Next", Command.OK, 1);
    private Command southCmd = new Command("South", Command.EXIT, 1);
    private Command northCmd = new Command("North", Command.OK, 1);
    private Command redCmd = new Command("Red", Command.EXIT, 1);
    private Command blueCmd = new Command("Blue", Command.OK, 1);
    /**
     * okCmd is EXIT type, so it sits in slot 0 next to Next in slot 1.
     */
    private Command okCmd = new Command("OK", Command.EXIT, 1);
    private Command nextCmd = new Command("Next", Command.OK, 1);

    /**
     * When nonzero, startApp cuts image_array to 8 entries and builds imgDEMO, the splash and step
     * 0 show demo text, step 10 hides the hunting and fishing ratings, and Exit at step 10 or
     * earlier goes to step 11. When zero, startApp schedules the timer task instead.
     */
    private int intDemo = 1;
    /**
     * One-shot flag. The next printText call uses an underlined font and then clears the flag.
     */
    private int intTiny = 0;
    private int intFanCopy = 1;
    private int intWantCmd = 0;
    private int intInFS = 0;
    private int intButton = 0;
    /**
     * Cycles from 0 to 23 and advances each time Next lands on step 7.
     */
    private int intTest = 5;
    /**
     * Image index confirmed with OK at step 3. It is doubled to form the forecast index.
     */
    private int intCloud = 0;
    /**
     * 0 for Red and 1 for Blue; it is added to intCloud*2. For example, cloud index 3 with Blue
     * gives index 7, which reads "Overcast, fair weather" with "Good" for both hunting and
     * fishing.
     */
    private int intWind = 0;
    /**
     * Set to 1 after South is chosen. paint then flips intDirArrow, which swaps the compass
     * letters.
     */
    private int intSouth = 0;
    /**
     * Set by printText to the width of the remaining text whenever a drawn line is longer than
     * five characters. Step 10 reads it right after printing a label so the value can be placed
     * beside that label.
     */
    private int intLWidth = 0;
    /**
     * Step values: -1 splash, 0-2 intro pages, 3 cloud picker, 4 wind intro, 5 hemisphere choice,
     * 6 and 8 instruction pages, 7 compass with letters, 9 red/blue wind dial, 10 forecast, 11
     * purchase screen.
     */
    private int intStep = 0;
    private int intImage = 0;
    /**
     * Running y cursor shared with printText. Each call adds it to its own intY and stores the y
     * below its last line, so successive calls stack downward. paint resets it to 0 before
     * drawing.
     */
    private int gHeight = 0;
    private String strPth = "/images/";
    private InputStream inputStream;
    /**
     * Reused for whichever image the current paint loads (logo, cloud, globe or sun), so it holds
     * only the most recently loaded one.
     */
    private Image sourceImage;
    /**
     * Canvas-width thumbnail of image-full.jpg. startApp creates it only when intDemo is nonzero,
     * and it is drawn at step 11, which only the demo Exit branch can set.
     */
    private Image imgDEMO;

    /**
     * Height in pixels of the command bar along the bottom of the canvas.
     */
    private int intCmdHeight = 32;
    /**
     * Drawing height above the bar. paint recomputes it on every call, and steps 5 to 9 take a
     * further 5 px off it.
     */
    private int gintHEIGHT = 0 ;
    private int cmdCount = 0;
    /**
     * Focused slot, 0 or 1. Key code 3 in keyEventHandler and a pointer release in drawCmds fire
     * the command held in this slot.
     */
    private int cmdFocus = 1;
    private int intLastFH = 1;
    /**
     * Labels for slot 0 (EXIT type) and slot 1 (any other type). An empty string marks an empty
     * slot; cmdCommands holds the matching command object.
     */
    private String[] cmdButtons = {"",""};
    /**
     * Names used to load /images/span-<name>.jpg into cmdImages by index. Image 0 tiles the bar, 1
     * is an unfocused button, 2 is a focused button, and 3 and 4 are used for the focused button
     * at steps 5 and 9.
     */
    private String[] cmdTypes = {"gray","black","orange","blue","red"};
    private Image[] cmdImages = new Image[5];
    private Command[] cmdCommands = new Command[2];

    /**
     * Created in the constructor. startApp schedules stockRefreshTask on it only when intDemo is
     * 0, and destroyApp cancels it.
     */
    private Timer stockRefresh = null;
    private StockRefreshTask stockRefreshTask = null;

    /**
     * Titles and bodies that paint reads by fixed index: 0-1 step 0, 2-3 step 1, 4-5 step 2, 6-7
     * step 4, 8-9 step 5, 10-11 step 6, 12 step 7, 14-15 step 8, 16 step 9, and 18-23 step 10.
     * Reordering entries means changing those indexes. Entry 0 is overwritten in demo mode.
     */
    private String[] texts_array = {
"Welcome to Quavovex",
"Quavovex allows you to obtain an estimated " +
"Weather Forecast as well as Hunting and Fishing predictions " +
"for the next 24 hours without relying on any external sources",
"How to use Quavovex",
"All you need to do to get the prediction is to observe the sky and "+
"approximate the wind direction. Quavovex will guide you through both steps.",
"Step 1: The Sky",
"In this step, from a list of images, you need to choose the one that "+
"matches what you see on the sky. "+
"Press Ok to select an image from the list or Next for the next image.",
"Step 2: The Wind",
"In this step, you need to select the wind direction. "+
"Quavovex will now display a compass that will allow you to determine your position. "+
"Please press Next to continue.",
"Select Hemisphere",
"If you are located in the Northern hemisphere, please press the North button below.",
"Point to the Sun",
"Please hold you phone horizontally and point the top-side towards the Sun.",
"Point to the Sun",
"",
"Point to the Sun",
"Quavovex will now display the compass again. "+
"If the wind blows from a direction marked with blue, " +
"please press the Blue button, otherwise please "+
"press the Red button.",
"Select wind direction",
"",
"Forecast",
"Hunt.:",
"Fish.:",
"Thank you for",
"using Quavovex!",
"www.skyapp.example",""
};

    /**
     * Caption for each cloud image, parallel to image_array by index. demoImages trims only
     * image_array, and intImage wraps on image_array's length, so only the first entries are
     * reached in demo mode.
     */
    private String[] names_array = {
"Cirrus",
"Cirrostratus",
"Cirrocumulus",
"Altocumulus",
"Altostratus",
"Cumulus (fair-weather)",
"Cumulus (heavy)",
"Cumulonimbus",
"Stratocumulus",
"Stratus",
"Nimbostratus",
"Fracto stratus",
"Cumulus fractus",
"Altocumulus and Cirrus",
"Stratocumulus at sunset",
"Altocumulus"};

    /**
     * File names under strPth, one per cloud type. They follow the same order as names_array and
     * as the cloud half of the forecast index.
     */
    private String[] image_array = {
"01-01-01.jpg",
"01-02-01.jpg",
"01-03-01.jpg",
"01-04-01.jpg",
"01-05-01.jpg",
"01-06-01.jpg",
"01-07-01.jpg",
"01-08-01.jpg",
"01-09-01.jpg",
"01-10-01.jpg",
"01-11-01.jpg",
"01-12-01.jpg",
"01-13-01.jpg",
"01-14-01.jpg",
"01-15-01.jpg",
"01-16-01.jpg"};

   /**
    * Two entries per cloud image, ordered by intCloud*2+intWind: even indexes for Red, odd for
    * Blue. The 32 entries cover all 16 images, and shunt_array and sfish_array use the same order.
    */
   private String[] meteo_array = {
"Precipitation likely within 20-30 hours",
"Precipitation, cloudy/fair weather",
"Precipitation likely within 15-25 hours",
"Overcast, fair weather",
"Precipitation likely within 15-20 hours",
"Overcast, fair weather",
"Precipitation likely within 15-25 hours",
"Overcast, fair weather",
"Precipitation likely within 10-15 hours",
"Overcast, fair weather",
"Fair weather if no vertical development",
"Fair weather if no vertical development",
"Precipitation likely within 5-10 hours",
"Precipitation likely within 5-10 hours",
"Precipitation likely within 5-10 hours",
"Precipitation likely within 5-10 hours",
"Precip. and wind likely in 1-5 hours",
"Precip. and wind likely in 1-5 hours",
"Heavy precip. likely within 1-5 hours",
"Light precip. or overcast skies",
"Precip. (long duration) likely in 1-5 hours",
"Precipitation likely within 1-5 hours",
"Precip. (long duration) likely in 1-5 hours",
"Precipitation likely within 1-5 hours",
"Precipitation likely within 10-20 hours",
"Fair weather",
"Precipitation likely within 20-24 hours",
"Fair weather",
"No precipitation likely within 20-24 hours",
"No precipitation likely within 20-24 hours",
"Fair/good weather",
"Fair/good weather"};

   /**
    * Hunting rating, indexed exactly like meteo_array.
    */
   private String[] shunt_array = {
"Very Good",
"Fair",
"Good",
"Very Good",
"Good",
"Very Good",
"Very Good",
"Good",
"Excellent",
"Good",
"Fair",
"Fair",
"Fair",
"Fair",
"Fair",
"Fair",
"Fair",
"Fair",
"Good",
"Excellent",
"Fair",
"Good",
"Fair",
"Good",
"Very Good",
"Fair",
"Good",
"Fair",
"Fair",
"Fair",
"Fair",
"Fair"};

   /**
    * Fishing rating, indexed exactly like meteo_array.
    */
   private String[] sfish_array = {
"Excellent",
"Fair",
"Very Good",
"Good",
"Very Good",
"Good",
"Very Good",
"Good",
"Excellent",
"Good",
"Fair",
"Fair",
"Good",
"Good",
"Good",
"Good",
"Very Good",
"Very Good",
"Good",
"Very Good",
"Good",
"Fair",
"Good",
"Fair",
"Good",
"Fair",
"Very Good",
"Fair",
"Fair",
"Fair",
"Fair",
"Fair"};



    //=================================================================
    public Quavovex_2() {

        myDisplay = Display.getDisplay(this);
        myCanvas = new FontCanvas(this);
        myCanvas.setCommandListener(this);

        // Loads the five bar images in cmdTypes order. An IOException is only printed, which
        // leaves that entry null.
        for (int i=0; i<5; i++) {    // jpg images for the command bar buttons
            inputStream = getClass().getResourceAsStream("/images/span-"+cmdTypes[i] +".jpg");
            try  { cmdImages[i] = Image.createImage( inputStream ); }
            catch  (IOException ioe )  {  System.out.println("IOException: Unable to get resource." ); }
        }

        // The task receives this MIDlet. It is scheduled later in startApp, and only when intDemo
        // is 0.
        stockRefreshTask = new StockRefreshTask(this);
        stockRefresh = new Timer();
    }

    //=================================================================
    protected void destroyApp(boolean unconditional)
    {
        // Clears the current displayable first, then calls the canvas's destroy and cancels the
        // timer before notifyDestroyed.
        myDisplay.setCurrent(null);
        myCanvas.destroy();
        stockRefresh.cancel();
        notifyDestroyed();
    }

    //=================================================================
    protected void pauseApp()
    {
    }

    //=================================================================
    protected void startApp() throws MIDletStateChangeException
    {
        // A resume after pauseApp finds the canvas current and keeps the step and its commands.
        if (myDisplay.getCurrent() == myCanvas) return;
        // On first start, shows the canvas and installs Exit (slot 0) and Next (slot 1). After
        // both adds, cmdAddHandler leaves focus on slot 1, the Next button.
        myDisplay.setCurrent(myCanvas);
        myCanvas.repaint();
        addCommand2(exitCmd);
        addCommand2(startCmd);
        intStep=-1;
        // gintHEIGHT is taken after switching to full-screen mode, so it is based on the
        // full-screen height.
        myCanvas.setFullScreenMode(true);
        gintHEIGHT = myCanvas.getHeight() - intCmdHeight;
        myCanvas.repaint();

        if (intDemo == 0) {
            // One-shot run of the task 4000 ms later. Leaving the splash by key, tap or drag
            // cancels it.
            stockRefresh.schedule(stockRefreshTask, 4000);
        } else {
            // Trims to 8 images before anything reads image_array.
            demoImages(8);
            // Create the thumbnail 
            inputStream = getClass().getResourceAsStream("/images/image-full.jpg");
            try  { sourceImage = Image.createImage( inputStream ); }
            catch  (IOException ioe )  {  System.out.println("IOException: Unable to get resource." ); }
            // Passing -1 as the height keeps the source's aspect ratio at canvas width.
            imgDEMO = createThumbnail(sourceImage, myCanvas.getWidth(), -1);
        }
    }

    //================================================================
    private void demoImages(int intQty)   {  // limit qty of images shown in demo version

        // Copies the first intQty entries into a new array and replaces image_array with it. An
        // intQty larger than the current length throws ArrayIndexOutOfBoundsException.
        String[] tempArray = new String[intQty];
            for (int i=0; i<intQty; i++) {
                tempArray[i] = image_array[i];
            }
        image_array = tempArray;
    }

    //=================================================================
    public  void keyEventHandler(int keyCode) {

        // On the splash, any key only moves to step 0 and cancels the timer task, without changing
        // focus or firing a command.
        if (intStep==-1) {
            intStep=0;
            myCanvas.repaint();
            stockRefreshTask.cancel();
            return;
        }

        // Code 100 repaints and cancels the task, with no change of focus.
        if (keyCode==100) {
            myCanvas.repaint();
            stockRefreshTask.cancel();
            return;

        } else if (keyCode==1 || keyCode==5   ) {   // up or right
            cmdFocus++ ;

        } else if (keyCode==2 || keyCode==4 ) {     // left
             cmdFocus-- ;
        }
        // With two slots, a focus of -1 wraps to 1 and a focus of 2 wraps to 0.
        if (cmdFocus<0) cmdFocus=1; if (cmdFocus>1) cmdFocus=0;
        // Skips an empty slot. For example, with only slot 1 filled, a focus of 0 becomes 1.
        if (cmdButtons[cmdFocus].length()==0) cmdFocus=(cmdFocus==0)?1:0; // switch

        // Fires through commandAction with a null displayable, the same path a soft command takes.
        if (keyCode==3) {   // select the focused button
             if (cmdButtons[cmdFocus].length() > 0  && cmdCommands[cmdFocus]!=null) {
                 commandAction(cmdCommands[cmdFocus], null);
             }
        }
        myCanvas.repaint();
    }
    //=================================================================
    public  boolean drawCmds(Graphics g, int intPress, int intRelease, int intX , int intY) {

        // Works in three modes chosen by its arguments. All zero (from paint) draws the bar.
        // intPress > 0 hit-tests (intX, intY) and only moves focus. intRelease > 0 moves focus and
        // fires the command. It returns true when a press or release hit a button, or on any
        // release over the splash.
        int intLeft, intTop,  cCount;
        int intGirth = 96;

        // Button width is 96, capped at half the canvas width rounded down to a multiple of 8. A
        // 176-wide canvas gives 88/8*8 = 88, and a 240-wide canvas keeps 96.
        if (intGirth > (myCanvas.getWidth()/2)) intGirth = ((myCanvas.getWidth()/2)/8)*8 ;  // 8 pixel increments
        int intRight = 0;
        intLeft=intRight; intTop=intRight;                 // default, for clarity
        cCount=0;
        int intBtmY = myCanvas.getHeight()-intCmdHeight;
        int intMaxX = myCanvas.getWidth();
        int intMaxY = myCanvas.getHeight();
        Font myFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
                             // called from paint(screen)
        if (intPress + intRelease ==0) {
            g.setFont(myFont);
            g.setStrokeStyle(Graphics.SOLID);
        }

        // On the splash, a release anywhere becomes key 3, which leaves the splash.
        if (intStep == -1 && intRelease > 0) {
            keyEventHandler(3);
            return true;
        }

        // The loop runs on every call but draws only when painting.
        for ( int k1 = 0; k1 < intMaxX; k1+=cmdImages[0].getWidth() ) {  // draw base border image
            if (intPress + intRelease ==0) {
                g.drawImage( cmdImages[0], k1, intBtmY,  Graphics.LEFT|Graphics.TOP);
            }
        }

        for ( int i = 0; i <2; i++) {
            if (cmdButtons[i].length() > 0) {
                intTop  =   intBtmY ;
                cCount++ ;
                // Buttons are placed from the right edge in slot order, so a filled slot 0 is the
                // rightmost. On a 240-wide canvas with both slots filled, slot 0 spans 144-240 and
                // slot 1 spans 48-144; slot 1 alone sits at the right edge.
                intLeft=intMaxX - intRight - ( intGirth * cCount )   ;   // buttons are built leftward from the right edge

                // Bounds are inclusive at both ends. The shared edge at x=144 matches slot 0
                // because slot 0 is tested first.
                if ( ( intPress > 0) && ( intX >= intLeft ) && ( intY >= intTop ) &&
                     ( intX <= intLeft + intGirth ) && ( intY <= intBtmY+intCmdHeight) )  {
                    cmdFocus = i;
                    myCanvas.repaint();
                    return true;

                } else if ( ( intRelease > 0) && ( intX >= intLeft ) && ( intY >= intTop ) &&
                     ( intX <= intLeft + intGirth ) && ( intY <= intBtmY+intCmdHeight) )  {
                    cmdFocus = i;
                    myCanvas.repaint();
                    keyEventHandler(3);
                    return true;

                } // endif released
                Image imgTemp;
                int intColor = 0;

                // A focused button uses image 2 with black text. At step 5 it uses white text with
                // image 3 for slot 0 and image 4 for slot 1, and step 9 reverses that. An
                // unfocused button uses image 1 with white text.
                if (cmdFocus==i) {
                    imgTemp=cmdImages[2]; intColor=0;
                    if (intStep==5) {intColor=16777215;
                       if (i==0) {imgTemp=cmdImages[3];} else {imgTemp=cmdImages[4];}}
                    if (intStep==9) {intColor=16777215;
                       if (i!=0) {imgTemp=cmdImages[3];} else {imgTemp=cmdImages[4];}}
               } else {
                    imgTemp=cmdImages[1]; intColor=16777215;
                }

                if (intPress + intRelease == 0) {

                    // Tiles the chosen image across the button width, stepping by the width of the
                    // bar tile image.
                    for ( int k1 = intLeft; k1 < intLeft + intGirth; k1+=cmdImages[0].getWidth() ) {
                        g.drawImage( imgTemp, k1, intTop,  Graphics.LEFT|Graphics.TOP);
                    }
                    // draw after images for clarity, so the borders are visible:
                    g.setColor( 16777215 );
                    // Both border lines run from just below the bar top to the bottom edge.
                    g.drawLine(intLeft,intTop+1, intLeft,intMaxY);  // lighter line
                    g.setColor( 7829367);   // 0x777777
                    g.drawLine(intLeft+intGirth-1,intTop+1, intLeft+intGirth-1,intMaxY);  // darker line
                    int intOffsetX = intLeft + intGirth/2;
                    // Centers the text vertically in the bar. A font 18 px high gives (32-18)/2 =
                    // 7, and the string is drawn at intTop+8.
                    int intOffsetY = intTop  + (int)(0.5*(intCmdHeight - myFont.getHeight()));

                    g.setColor( intColor );
                    g.drawString(cmdButtons[i] , intOffsetX ,intOffsetY+1 , Graphics.TOP|Graphics.HCENTER );

                }
            }  // endif
        }  // endfor
        return false;    // do NOT consume the event
    }


    //===================================================================================
    public void dragHandler(int intDir)  {

        // Any drag on the splash only leaves it for step 0 and cancels the timer task.
        if (intStep==-1) { intStep=0; myCanvas.repaint();
                           stockRefreshTask.cancel(); return;
        }
        // At steps 0-2, 4, 6 and 8, a positive drag acts as Next and any other drag moves one step
        // back, never below 0, with the picker's or the hemisphere's commands on steps 3 and 5. At
        // step 3, a positive drag shows the next image and any other shows the previous one. Steps
        // 5, 7, 9, 10 and 11 ignore drags.
        if (intStep>=3 && intStep!=4 && intStep!=6 && intStep!=8) {
            if (intStep==3) {
                if (intDir>0) { this.commandAction(nextCmd,  null)  ; }
                else {         this.commandAction(backCmd,  null) ; }
            }
        } else {
            if (intDir>0) { this.commandAction(startCmd,  null) ; }
              else { intStep=intStep-1; if (intStep<0) {intStep=0;}
                     // Going back to step 3 keeps intImage, so the picker reopens on the last
                     // image shown.
                     if (intStep==3) { removeCommand2(exitCmd); removeCommand2(startCmd); addCommand2(nextCmd); addCommand2(okCmd); }
                     if (intStep==5) { removeCommand2(exitCmd); removeCommand2(startCmd); addCommand2(southCmd); addCommand2(northCmd); }
                     myCanvas.repaint(); }
        }

    }

    //===================================================================================
    public void removeCommand2(Command aCommand) {
            // The slot is chosen by type only, so removing any EXIT-type command clears slot 0
            // whichever EXIT command it held. Removing an OK-type command clears slot 1 the same
            // way.
            int cIndex = 1;
            if (aCommand.getCommandType() == Command.EXIT) {cIndex = 0;} // bottom left
            cmdButtons[cIndex]="" ;   cmdCommands[cIndex]=null ;
            // Focus and count are recomputed before the command is taken off the canvas.
            cmdAddHandler() ;
            myCanvas.removeCommand(aCommand);
            myCanvas.repaint();

    }

    //===================================================================================
    public void addCommand2(Command aCommand) {               //  exit goes left, others go right
        // Overwrites whatever command already occupies the slot.
        int cIndex = 1;
        if (aCommand.getCommandType() == Command.EXIT)  {cIndex = 0;} // left side

        cmdButtons[cIndex]= aCommand.getLabel() ;  // display this text
        // Focus goes to slot 1 first, and cmdAddHandler moves it to 0 when only slot 0 is filled.
        // Adding Exit and then Next therefore ends with focus on Next.
        cmdFocus=1;    // point to right button first
        cmdCommands[cIndex]=aCommand ;
        cmdAddHandler()  ;
        myCanvas.addCommand(aCommand);
        myCanvas.repaint();

    }

     //===================================================================================
    public void cmdAddHandler() {  // called by both add and remove command

        // With both slots filled, focus is kept as it was. With one filled slot, focus moves to
        // that slot. With none, focus is 0 and the count is 0.
        if ( cmdButtons[0].length()==0 && cmdButtons[1].length()==0  ) { cmdFocus=0; cmdCount=0;
        } else if   ( cmdButtons[0].length() > 0 && cmdButtons[1].length() > 0 ) { cmdCount = 2;
        } else if (cmdButtons[0].length()>0) {  cmdFocus=0; cmdCount = 1;
        } else { cmdFocus=1; cmdCount = 1; }
    }

    //===================================================================================
    public void commandAction(Command c, Displayable s) {

        // Set to 1 up front; any add or remove call below overwrites it through cmdAddHandler.
        cmdCount=1;
        if (c == exitCmd) {
            // In demo mode, Exit at step 10 or earlier goes to the purchase screen, and Exit
            // pressed there (step 11) quits. The full version quits at once.
            if (intDemo != 0 && intStep<=10) {
                    intStep=11;
                    // Clears both slots and the canvas commands. Each call is wrapped separately,
                    // so a failure skips only that one removal.
                    try  { removeCommand2(backCmd); } catch (Exception e) {}
                    try  { removeCommand2(okCmd); } catch (Exception e) {}
                    try  { removeCommand2(nextCmd); } catch (Exception e) {}
                    try  { removeCommand2(exitCmd); } catch (Exception e) {}
                    try  { removeCommand2(startCmd); } catch (Exception e) {}
                    try  { removeCommand2(visitCmd);  } catch (Exception e) {}

                    // Visit is added before Exit, so cmdAddHandler leaves focus on Visit in slot
                    // 1.
                    try  { addCommand2(visitCmd);  } catch (Exception e) {}
                    try  { addCommand2(exitCmd);  } catch (Exception e) {}

                    myCanvas.repaint();
            } else {  destroyApp(false);
                      notifyDestroyed();
            }

        } else if (c == visitCmd) {
        try {
               // platformRequest asks the platform to open the address. The app quits only if that
               // call returns; on an exception it stays on the current screen.
               platformRequest("http://www.skyapp.example/");
               destroyApp(false);
               notifyDestroyed();
            } catch (Exception e) {
            }


        } else if (c == startCmd) {
            // Next advances one step. Only arrival at steps 3, 5, 7 and 9 changes anything beyond
            // the step number.
            intStep=intStep+1;

            if (intStep==3) {
                removeCommand2(exitCmd); removeCommand2(startCmd);
                addCommand2(nextCmd); addCommand2(okCmd);
                // Entering the picker forward always starts at image 0.
                intImage=0;
            } else if (intStep==5) {
                removeCommand2(exitCmd); removeCommand2(startCmd);
                addCommand2(southCmd); addCommand2(northCmd);
            } else if (intStep==7) {
                intTest=intTest+1; if (intTest>23) {intTest=0;}
            } else if (intStep==9) {
                removeCommand2(exitCmd); removeCommand2(startCmd);
                addCommand2(redCmd); addCommand2(blueCmd);
            }
        myCanvas.repaint();

        } else if (c == redCmd || c == blueCmd) {
            // Moves from step 9 to the forecast at step 10 and installs Visit and Exit.
            if (c == redCmd) { intWind=0; } else { intWind=1; }
            removeCommand2(redCmd); removeCommand2(blueCmd);
            addCommand2(visitCmd); addCommand2(exitCmd);
            intStep=intStep+1;
            myCanvas.repaint();

        } else if (c == northCmd || c == southCmd) {
            // Moves from step 5 to step 6 and restores Exit and Next.
            if (c == southCmd) { intSouth=1;} else {intSouth=0;}
            intStep=intStep+1;
            removeCommand2(southCmd); removeCommand2(northCmd);
            addCommand2(exitCmd); addCommand2(startCmd);
            myCanvas.repaint();

        } else if (c == nextCmd) {
            intImage=intImage+1;
            // Wraps on the current image_array length. In demo mode with 8 images, Next from index
            // 7 returns to 0.
            if (intImage>image_array.length-1) {intImage=0;}
            myCanvas.repaint();

        } else if (c == backCmd) {
            intImage=intImage-1;
            // Wraps backward, so in demo mode index 0 goes to 7.
            if (intImage<0) intImage=image_array.length-1;
            myCanvas.repaint();

        } else if (c == okCmd) {
            removeCommand2(nextCmd); removeCommand2(okCmd);
            addCommand2(exitCmd); addCommand2(startCmd);
            // Clamps intImage to the current image_array before it becomes intCloud, which keeps
            // the forecast index within 0-31.
            if (intImage>image_array.length-1) {intImage=0;}
            if (intImage<0) intImage=image_array.length-1;
            intCloud=intImage;
            // Sets the step to 4 directly rather than incrementing it.
            intStep=4;
            myCanvas.repaint();
        }

    }
    //================================================================
    public void hitdebugex(int dblX, int dblY, int dblW, int dblH)  {

        lastKeyUp = dblW;  lastKeyDn = dblH;
        lastClk_X = dblX;  lastClk_Y = dblY;
        myCanvas.repaint();
        return;
    }
    //================================================================
    public void putNextButton(Graphics g)  {

        return;
    }


    //================================================================
    public void paint(Graphics g) {

        // The compass letters, filled in at steps 7 and 9.
        String[] strDirCompass = {"","","",""};
        gHeight=0;

        // Clears the canvas to white (16777215 is 0xFFFFFF).
        g.setColor(16777215);
        g.fillRect(0,0,myCanvas.getWidth(), myCanvas.getHeight());
        this.gintHEIGHT = myCanvas.getHeight() - intCmdHeight;

        // The background strip is drawn first so that text and images land on top of it.
        paintBackground(g);
        g.setColor( 0 );  // font color
        int intX=5, intY=5;
        intButton=0;
        // The splash reloads the logo on every paint and returns before drawCmds, so no command
        // bar appears on it.
        if (intStep==-1) {
            // logo
            inputStream = getClass().getResourceAsStream("/images/logo.jpg");
            try  { sourceImage = Image.createImage( inputStream ); inputStream.close(); }
            catch  (IOException ioe )  {  System.out.println("IOException: Unable to get resource." ); }
            // Centers the logo horizontally, then draws it 5 px left of that position.
            int intA = (myCanvas.getWidth() - sourceImage.getWidth())/2;
            int intB = 0;
            if (intDemo == 1) {
                gHeight=0;
                printText(g, "This is a demo (limited) version. To download the full version, please visit skyapp.example", 0, 5, 5, true,true);
                // In demo mode the logo goes 5 px below the wrapped notice, whose bottom printText
                // left in gHeight.
                intB = gHeight+5;
            } else {
                intB = (myCanvas.getHeight() - sourceImage.getHeight())/2;
            }
            g.drawImage(sourceImage, intA-5, intB,  Graphics.LEFT|Graphics.TOP);
            gHeight=0;
            // Footer lines are placed at the bottom using the height of the font the Graphics
            // currently holds.
            printText(g, "skyapp.example", 10987431, 5, myCanvas.getHeight()-g.getFont().getHeight(), false,false);
            gHeight=0;
            printText(g, "\u00a92011 Skyapp", 8882055, 5, myCanvas.getHeight()-2*g.getFont().getHeight(), false,false);
            return;

        } else if (intStep==0) {
            // This permanently overwrites entry 0 for the rest of the run.
            if (intDemo == 1) { texts_array[0] = "Quavovex (demo)"; }
            // A bold white outlined title, then the body stacked beneath it through gHeight.
            printText(g, texts_array[0], 16777215, 5, 5, true,true);
            printText(g, texts_array[1], 0, 5, 5, false,false);
            putNextButton(g);

        } else if (intStep==1) {
            printText(g, texts_array[2], 16777215, 5, 5, true,true);
            printText(g, texts_array[3], 0, 5, 5, false,false);
            putNextButton(g);

        } else if (intStep==2) {
            printText(g, texts_array[4], 16777215, 5, 5, true,true);
            printText(g, texts_array[5], 0, 5, 5, false,false);
            putNextButton(g);

        } else if (intStep==3) {

            // Reloads the selected cloud image on every paint.
            inputStream = getClass().getResourceAsStream(strPth +  image_array[intImage] );
            try  { sourceImage = Image.createImage( inputStream ); inputStream.close(); }
            catch  (IOException ioe )  {  System.out.println("IOException: Unable to get resource." ); }

            intX = (myCanvas.getWidth() - sourceImage.getWidth())/2;
            // By default the image is bottom-aligned to the bar.
            intY = (this.gintHEIGHT - sourceImage.getHeight())/1;

            // An image smaller than the area in both dimensions is centered instead. For example,
            // a 150 px image on a 288 px area gives (288-150)/2 = 69.
            if (this.gintHEIGHT > sourceImage.getHeight() && myCanvas.getWidth() > sourceImage.getWidth()) {
                intY = (this.gintHEIGHT - sourceImage.getHeight())/2;
            }
            g.drawImage(sourceImage, intX, intY,  Graphics.LEFT|Graphics.TOP);

            // Frames the image when it is narrower or shorter than the area.
            if (myCanvas.getWidth() > sourceImage.getWidth() ||  this.gintHEIGHT > sourceImage.getHeight() ) {
               g.setColor(12632256);   // light gray
               g.drawRect(intX+1,intY+1,  sourceImage.getWidth()-1,sourceImage.getHeight()-1 );  
               g.drawRect(intX-0,intY-0,  sourceImage.getWidth()+0,sourceImage.getHeight()+0 );
            }
            // Keeps the caption near the top. Any y above 20 resets to 0, so a y of 69 puts the
            // caption at 5.
            if (intX<0) {intX=0;} if (intY<0) {intY=0;} if (intY>20) {intY=0;}
            // The caption number is 1-based.
            printText(g, String.valueOf(intImage+1) +". "+names_array[intImage], 0, intX+5, intY+5, true,true) ;
            putNextButton(g);

        } else if (intStep==4) {
            printText(g, texts_array[6], 16777215, 5, 5, true,true);
            printText(g, texts_array[7], 0, 5, 5, false,false);
            putNextButton(g);

        } else if (intStep==5) {
            // The globe is bottom-aligned 5 px above the bar.
            this.gintHEIGHT = myCanvas.getHeight() - intCmdHeight - 5;
            // 5 is how much above cmdbar                                 
            inputStream = getClass().getResourceAsStream("/images/globe.jpg");
            try  { sourceImage = Image.createImage( inputStream ); inputStream.close(); 

                intX = (myCanvas.getWidth() - sourceImage.getWidth())/2;
                intY = (this.gintHEIGHT - sourceImage.getHeight())/1;

                g.drawImage(sourceImage, intX, intY,  Graphics.LEFT|Graphics.TOP);
            } catch  (IOException ioe )  {  System.out.println("IOException: Unable to get resource." ); }

            printText(g, texts_array[8], 16777215, 5, 5, true,true);
            printText(g, texts_array[9], 0, 5, 5, false,false);
            putNextButton(g);

        } else if (intStep==6) {
            this.gintHEIGHT = myCanvas.getHeight() - intCmdHeight - 5;
            inputStream = getClass().getResourceAsStream("/images/cell-sun.jpg");
            try  { sourceImage = Image.createImage( inputStream ); inputStream.close(); 

                intX = (myCanvas.getWidth() - sourceImage.getWidth())/2;
                intY = (this.gintHEIGHT - sourceImage.getHeight())/1;

                g.drawImage(sourceImage, intX, intY,  Graphics.LEFT|Graphics.TOP);
            } catch  (IOException ioe )  {  System.out.println("IOException: Unable to get resource." ); }

            printText(g, texts_array[10], 16777215, 5, 5, true,true);
            printText(g, texts_array[11], 0, 5, 5, false,false);
            putNextButton(g);

        } else if (intStep==7 || intStep==9) {
            this.gintHEIGHT = myCanvas.getHeight() - intCmdHeight - 5;
            // 5 is how much above cmdbar
            int intDialX=0, intDialY=0, intSunX,  intSunY;
               if (intStep==9) {
                   // The dial is a square of side min(width-100, gintHEIGHT-100). On a 240x320
                   // screen gintHEIGHT is 283, so min(140, 183) gives 140.
                   intX=(myCanvas.getWidth()-100);
                   intY=(this.gintHEIGHT-100);
               } else {
                   intX=(myCanvas.getWidth()-100);
                   intY=(this.gintHEIGHT-100);
               }
            if (intY < intX) {
                intX = intY;
            } else {
                intY = intX;
            }

            if (intStep==7) {
               inputStream = getClass().getResourceAsStream("/images/small-sun.png");
               try  { sourceImage = Image.createImage( inputStream ); inputStream.close(); 

                   intSunX = (myCanvas.getWidth() - sourceImage.getWidth())/2;
                   // With the numbers above, the sun is drawn at 283-185 = 98, which is 25 px
                   // above the dial top at 123.
                   intSunY = this.gintHEIGHT - (intY+45);
                   g.drawImage(sourceImage, intSunX, intSunY,  Graphics.LEFT|Graphics.TOP);
               } catch  (IOException ioe )  {  System.out.println("IOException: Unable to get resource." ); }
            }

            // The dial is centered horizontally with its bottom 20 px above gintHEIGHT. At step 9
            // it is centered vertically instead: (283-140)/2 = 71.
            intDialX=(myCanvas.getWidth()-intX)/2;
            intDialY=this.gintHEIGHT-(intY+20);

            if (intStep==9) {intDialY=(this.gintHEIGHT-intY)/2;}

            g.setStrokeStyle(Graphics.DOTTED);
            g.setColor(15198183);
            g.drawArc(intDialX+5, intDialY+5, intX-10, intY-10, 0, 360) ;
            g.setColor(0);

            // Multiplier that converts degrees to radians.
            double intPSI = 0.017453292519943295 ; // degree to radian mult
            double angle = 0;

            Date d = new Date();  // today's date
            Calendar c = Calendar.getInstance(); // current time zone
            c.setTime(d);
            double localTime = 0;
            int intDirArrow = 0;
            // intHr is a 12-hour reading with fractional minutes; 15:30 gives 3.5. localTime is
            // -intHr/2 in both halves of the day (-1.75 here). intDirArrow is -1 before noon and
            // +1 from noon on.
            double intHMS = c.get(Calendar.HOUR_OF_DAY);
            double intHr = intHMS; if (intHr >11) { intHr=intHr-12 ; }
            intHr=intHr+( (double) c.get(Calendar.MINUTE)) / 60 ;
            if (intHMS<12) { localTime = 0-intHr/2; intDirArrow=-1;
            } else { localTime = 0-intHr/2 ; intDirArrow=1; }
            angle = localTime ;

            Font labelFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD , Font.SIZE_MEDIUM);

            // draw hour hand
            angle = intHr*30;
            g.setColor( 13092807 );
            double tipX = intX/2 + (intX/2-10)* Math.sin(intPSI*angle);
            double tipY = intY/2 - (intY/2-10)* Math.cos(intPSI*angle);
            g.drawLine(intDialX+intX/2,intDialY+intY/2, intDialX+(int)tipX,intDialY+(int)tipY );

            // draw noon indicator
            angle=0;
            g.setColor( 13092807 );
            tipX = intX/2 + (intX/2-10)* Math.sin(intPSI*angle);
            tipY = intY/2 - (intY/2-10)* Math.cos(intPSI*angle);
            g.drawLine(intDialX+intX/2,intDialY+intY/2, intDialX+(int)tipX,intDialY+(int)tipY );

            // draw line at half the hour angle, mirrored
            angle=30*localTime;
            g.setColor( 13092807);
            tipX = intX/2 + (intX/2-10)* Math.sin(intPSI*angle);
            tipY = intY/2 - (intY/2-10)* Math.cos(intPSI*angle);
            g.drawLine(intDialX+intX/2,intDialY+intY/2, intDialX+(int)tipX,intDialY+(int)tipY );

            g.setStrokeStyle(Graphics.SOLID);

            // arrow a quarter turn from the reference line
            double hand=localTime+3; if (hand>11) {hand=hand-12;}
            angle=30*hand;
            g.setColor( 0 );
            tipX = intX/2 + (intX/2-10)* Math.sin(intPSI*angle);
            tipY = intY/2 - (intY/2-10)* Math.cos(intPSI*angle);
            double labelX3 = intX/2 + (intX/2+7)* Math.sin(intPSI*angle);
            double labelY3 = intY/2 - (intY/2+7)* Math.cos(intPSI*angle);
            drawAaLine(g, intDialX+intX/2,intDialY+intY/2, intDialX+(int)tipX,intDialY+(int)tipY, 0,0,0 );

            angle=30*(hand+1.5);
            double leftX = intX/2 + (intX/5-10)* Math.sin(intPSI*angle);
            double leftY = intY/2 - (intY/5-10)* Math.cos(intPSI*angle);
            drawAaLine(g, intDialX+intX/2,intDialY+intY/2, intDialX+(int)leftX,intDialY+(int)leftY, 0,0,0 );

            angle=30*(hand-1.5);
            double rightX = intX/2 + (intX/5-10)* Math.sin(intPSI*angle);
            double rightY = intY/2 - (intY/5-10)* Math.cos(intPSI*angle);
            drawAaLine(g, intDialX+intX/2,intDialY+intY/2, intDialX+(int)rightX,intDialY+(int)rightY, 0,0,0 );
            drawAaLine(g, intDialX+(int)tipX, intDialY+(int)tipY, intDialX+(int)leftX,intDialY+(int)leftY, 0,0,0 );
            drawAaLine(g, intDialX+(int)tipX, intDialY+(int)tipY, intDialX+(int)rightX,intDialY+(int)rightY, 0,0,0 );

            g.setColor( 0 );
            g.fillTriangle(intDialX+intX/2,intDialY+intY/2, intDialX+(int)tipX,intDialY+(int)tipY, intDialX+(int)rightX,intDialY+(int)rightY);

            // arrow three quarter turns from the reference line
            hand=localTime+9; if (hand>11) {hand=hand-12;}
            angle=30*hand;
            g.setColor( 0 );
            tipX = intX/2 + (intX/2-10)* Math.sin(intPSI*angle);
            tipY = intY/2 - (intY/2-10)* Math.cos(intPSI*angle);
            double labelX9 = intX/2 + (intX/2+7)* Math.sin(intPSI*angle);
            double labelY9 = intY/2 - (intY/2+7)* Math.cos(intPSI*angle);
            drawAaLine(g, intDialX+intX/2,intDialY+intY/2, intDialX+(int)tipX,intDialY+(int)tipY, 0,0,0 );

            angle=30*(hand+1.5);
            leftX = intX/2 + (intX/5-10)* Math.sin(intPSI*angle);
            leftY = intY/2 - (intY/5-10)* Math.cos(intPSI*angle);
            drawAaLine(g, intDialX+intX/2,intDialY+intY/2, intDialX+(int)leftX,intDialY+(int)leftY, 0,0,0 );

            angle=30*(hand-1.5);
            rightX = intX/2 + (intX/5-10)* Math.sin(intPSI*angle);
            rightY = intY/2 - (intY/5-10)* Math.cos(intPSI*angle);
            drawAaLine(g, intDialX+intX/2,intDialY+intY/2, intDialX+(int)rightX,intDialY+(int)rightY, 0,0,0 );
            drawAaLine(g, intDialX+(int)tipX, intDialY+(int)tipY, intDialX+(int)leftX,intDialY+(int)leftY, 0,0,0 );
            drawAaLine(g, intDialX+(int)tipX, intDialY+(int)tipY, intDialX+(int)rightX,intDialY+(int)rightY, 0,0,0 );
            g.setColor( 0 );
            g.fillTriangle(intDialX+intX/2,intDialY+intY/2, intDialX+(int)tipX,intDialY+(int)tipY, intDialX+(int)rightX,intDialY+(int)rightY);

            // arrow along the reference line
            hand=localTime; if (hand>11) {hand=hand-12;}
            angle=30*hand;
            g.setColor( 0 );
            tipX = intX/2 + (intX/2-10)* Math.sin(intPSI*angle);
            tipY = intY/2 - (intY/2-10)* Math.cos(intPSI*angle);
            double labelX0 = intX/2 + (intX/2+7)* Math.sin(intPSI*angle);
            double labelY0 = intY/2 - (intY/2+7)* Math.cos(intPSI*angle);
            drawAaLine(g, intDialX+intX/2,intDialY+intY/2, intDialX+(int)tipX,intDialY+(int)tipY, 0,0,0 );
            angle=30*(hand+1.5);
            leftX = intX/2 + (intX/5-10)* Math.sin(intPSI*angle);
            leftY = intY/2 - (intY/5-10)* Math.cos(intPSI*angle);
            drawAaLine(g, intDialX+intX/2,intDialY+intY/2, intDialX+(int)leftX,intDialY+(int)leftY, 0,0,0 );
            angle=30*(hand-1.5);
            rightX = intX/2 + (intX/5-10)* Math.sin(intPSI*angle);
            rightY = intY/2 - (intY/5-10)* Math.cos(intPSI*angle);
            drawAaLine(g, intDialX+intX/2,intDialY+intY/2, intDialX+(int)rightX,intDialY+(int)rightY, 0,0,0 );
            drawAaLine(g, intDialX+(int)tipX, intDialY+(int)tipY, intDialX+(int)leftX,intDialY+(int)leftY, 0,0,0 );
            drawAaLine(g, intDialX+(int)tipX, intDialY+(int)tipY, intDialX+(int)rightX,intDialY+(int)rightY, 0,0,0 );

            g.setColor( 0 );
            g.fillTriangle(intDialX+intX/2,intDialY+intY/2, intDialX+(int)tipX,intDialY+(int)tipY, intDialX+(int)rightX,intDialY+(int)rightY);

            // arrow opposite the reference line
            hand=localTime+6; if (hand>11) {hand=hand-12;}
            angle=30*hand;
            g.setColor( 0 );
            tipX = intX/2 + (intX/2-10)* Math.sin(intPSI*angle);
            tipY = intY/2 - (intY/2-10)* Math.cos(intPSI*angle);
            double labelX6 = intX/2 + (intX/2+7)* Math.sin(intPSI*angle);
            double labelY6 = intY/2 - (intY/2+7)* Math.cos(intPSI*angle);
            drawAaLine(g, intDialX+intX/2,intDialY+intY/2, intDialX+(int)tipX,intDialY+(int)tipY, 0,0,0 );
            angle=30*(hand+1.5);
            leftX = intX/2 + (intX/5-10)* Math.sin(intPSI*angle);
            leftY = intY/2 - (intY/5-10)* Math.cos(intPSI*angle);
            drawAaLine(g, intDialX+intX/2,intDialY+intY/2, intDialX+(int)leftX,intDialY+(int)leftY, 0,0,0 );
            angle=30*(hand-1.5);
            rightX = intX/2 + (intX/5-10)* Math.sin(intPSI*angle);
            rightY = intY/2 - (intY/5-10)* Math.cos(intPSI*angle);
            drawAaLine(g, intDialX+intX/2,intDialY+intY/2, intDialX+(int)rightX,intDialY+(int)rightY, 0,0,0 );
            drawAaLine(g, intDialX+(int)tipX, intDialY+(int)tipY, intDialX+(int)leftX,intDialY+(int)leftY, 0,0,0 );
            drawAaLine(g, intDialX+(int)tipX, intDialY+(int)tipY, intDialX+(int)rightX,intDialY+(int)rightY, 0,0,0 );

            g.setColor( 0 );
            g.fillTriangle(intDialX+intX/2,intDialY+intY/2, intDialX+(int)tipX,intDialY+(int)tipY, intDialX+(int)rightX,intDialY+(int)rightY);

            // The southern hemisphere flips the direction. When it is positive, S goes on the
            // reference arrow, N opposite, W at +3 and E at +9; otherwise N, S, E, W in those
            // places.
            if (intSouth>0) { intDirArrow=intDirArrow*-1 ; }
            if (intDirArrow > 0) {
                strDirCompass[0]="S"; strDirCompass[1]="N";
                strDirCompass[2]="W"; strDirCompass[3]="E";
            } else {
                strDirCompass[0]="N"; strDirCompass[1]="S";
                strDirCompass[2]="E"; strDirCompass[3]="W";
            }

            if (intStep==7) {
                g.setColor( 0);   // reset color to black
                g.setFont(labelFont);
                // Raising each label by 7 px roughly centers it on its point.
                g.drawString(strDirCompass[0] , intDialX+(int)labelX0 ,intDialY+(int)labelY0-7 , Graphics.TOP|Graphics.HCENTER );
                g.drawString(strDirCompass[1] , intDialX+(int)labelX6 ,intDialY+(int)labelY6-7 , Graphics.TOP|Graphics.HCENTER );
                g.drawString(strDirCompass[2] , intDialX+(int)labelX3 ,intDialY+(int)labelY3-7 , Graphics.TOP|Graphics.HCENTER );
                g.drawString(strDirCompass[3] , intDialX+(int)labelX9 ,intDialY+(int)labelY9-7 , Graphics.TOP|Graphics.HCENTER );
            }

            gHeight=0;
            if (intStep==7) {
                printText(g, texts_array[12], 16777215, 5, 5, true,true);
            } else {
                printText(g, texts_array[16], 16777215, 5, 5, true,true);
                // drawArc uses MIDP angles, counterclockwise from 3 o'clock, unlike the hand math
                // above. An intHr of 3.5 gives 52.5-90 = -37.5.
                angle=30*(intHr/2) - 90;
                if (angle>360) {angle=angle-360;}
                int xR=255, xG=129, xB=129;
                // Draws 8 rings, each 1 px wider and offset by k1/2. Their colour channels step by
                // 18 from 129 up to 255 at k1 = 7, fading to white. For each ring the red half
                // sweeps -180*intDirArrow from the start angle and the blue half sweeps
                // +180*intDirArrow.
                for (int k1 =0; k1<8; k1++) {
                    g.setColor(xR,xG+k1*18,xB+k1*18 );  // reddish
                    g.drawArc(intDialX+7-(k1)/2, intDialY+7-(k1)/2, intX-14+1*(k1), intY-14+1*(k1), ((int)angle)+15*intDirArrow   ,-180*intDirArrow);   // drawArc x,y,w,h,sang,ang for domes
                    g.setColor(xG+k1*18,xB+k1*18,xR );  // blueish
                    g.drawArc(intDialX+7-(k1)/2, intDialY+7-(k1)/2, intX-14+1*(k1), intY-14+1*(k1), ((int)angle)+15*intDirArrow   ,+180*intDirArrow);   // drawArc x,y,w,h,sang,ang for domes
                }
                // small direction markers around the dial
                double arrowA = 30*(0-intHr/2) -15*intDirArrow;
                double arrowB = 30*(0-intHr/2) + 180 -15*intDirArrow;
                // n = 0, 1.5, ..., 10.5 gives 8 markers every 45° clockwise from the reference
                // line. Markers inside the open half circle between arrowA and arrowB are blue
                // when intDirArrow > 0 and red otherwise, and the rest take the other colour. For
                // example, with +1, offsets 0-135° are blue and 180-315° are red.
                for (double n=0; n<12; n = n + 1.5) {
                    double arrowAngle = 30*(0-intHr/2) + 30*n;
                    if ( (arrowAngle > arrowA  && arrowAngle < arrowB) || (arrowAngle > arrowB  && arrowAngle < arrowA)) {
                        g.setColor( intDirArrow>0 ? 0 : 255, 0, intDirArrow>0 ? 255 : 0 );
                    } else {
                        g.setColor( intDirArrow>0 ? 255 : 0, 0, intDirArrow>0 ? 0 : 255 );
                    }
                    // Each marker is a triangle with its base at radius +3 and two points at
                    // radius +10 at ±3° (±0.1 hour), plus a line out to radius +15.
                    double baseX = intX/2 + (intX/2+3)* Math.sin(intPSI*arrowAngle);
                    double baseY = intY/2 - (intY/2+3)* Math.cos(intPSI*arrowAngle);
                    double sideAngle = 30*(0-intHr/2) + 30*(n+0.10);
                    double sideX = intX/2 + (intX/2+10)* Math.sin(intPSI*sideAngle);
                    double sideY = intY/2 - (intY/2+10)* Math.cos(intPSI*sideAngle);
                    sideAngle = 30*(0-intHr/2) + 30*(n-0.10);
                    g.fillTriangle(intDialX+(int)baseX,intDialY+(int)baseY, intDialX+(int)sideX,intDialY+(int)sideY, intDialX+(int)(intX/2 + (intX/2+10)* Math.sin(intPSI*sideAngle)), intDialY+(int)(intY/2 - (intY/2+10)* Math.cos(intPSI*sideAngle)) );
                    g.drawLine(intDialX+(int)baseX,intDialY+(int)baseY, intDialX+(int)(intX/2 + (intX/2+15)* Math.sin(intPSI*arrowAngle)), intDialY+(int)(intY/2 - (intY/2+15)* Math.cos(intPSI*arrowAngle)) );
                }
            }  // endif =7
            putNextButton(g);

        } else if (intStep==8) {
            printText(g, texts_array[14], 16777215, 5, 5, true,true);
            printText(g, texts_array[15], 0, 5, 5, false,false);
            putNextButton(g);

        } else if (intStep==10) {
            printText(g, texts_array[18], 16777215, 5, 5, true,true);
            // For example, intCloud 3 with intWind 1 gives index 7.
            int intPred =  intCloud *2 + intWind ;
            printText(g,  meteo_array[intPred], 0, 5, 5, false,false);
            if (intDemo == 1 ) {
                printText(g,  "Hunting and Fishing predictions are not available in demo version.", 16711680, 5, 5, false,false);
            } else {
                printText(g,  texts_array[19], 16711680, 5, 5, false,false);
                // Steps back one line so the value prints on the same line as the label. Its x is
                // 15 plus the width of "Hunt.:" (six characters), which printText has just stored.
                // Keeping that width in a local makes the fishing value align with the hunting
                // value even after a value such as "Very Good" updates intLWidth.
                gHeight-=g.getFont().getHeight();
                int intLabelWidth=intLWidth;
                printText(g,  shunt_array[intPred], 0, 15+intLabelWidth, 0, false,false);
                printText(g,  texts_array[20], 16711680, 5, 5, false,false);
                gHeight-=g.getFont().getHeight();
                printText(g, sfish_array[intPred], 0, 15+intLabelWidth, 0, false,false);
            }
            // A +10 offset opens a gap. The -3 on the next line offsets the 5 px that bold text
            // adds, leaving 2 px.
            printText(g, texts_array[21], 0, 5, 10, true,false);
            printText(g, texts_array[22], 0, 5, -3, true,false);
            // Underlines only the next printText call.
            intTiny=1;
            printText(g, texts_array[23], 1538039, 5, 5, false,false);  // light blue
            putNextButton(g);

        } else if (intStep==11) {
            // Step 11 paints white over the background, places the thumbnail at the top and
            // overlays the wrapped text from y 5.
            gHeight=0;
            g.setColor( 16777215 );  // white
            g.fillRect( 0,0, myCanvas.getWidth(), myCanvas.getHeight() ) ;
            this.gintHEIGHT = myCanvas.getHeight() - intCmdHeight;
            g.setColor( 0 );  // font color
            g.drawImage( imgDEMO, 0, 0,  Graphics.LEFT|Graphics.TOP);
            gHeight=0;
            printText(g, "Purchase the full version today for only $2.99 to get Hunting and Fishing predictions as well as 8 new clouds images for better predictions!", 16711680, 5, 5, true,true);
        }
        // The bar is drawn last, on top of everything else; the splash returns before reaching
        // this line.
        drawCmds( g,  0,  0,  0,  0  );

        return;

    }
    //================================================================
    /* * Creates a thumbnail image. * * @param source the source image * @param maxWidth the thumbnail width * @param maxHeight if -1, computed to keep the image proportions * @return thumbnail */ 
    private Image createThumbnail(Image source, int maxWidth, int maxHeight) {
        // Original dimensions
        int width = source.getWidth();
        // With maxHeight -1, a 480x320 source at width 240 gets a height of 160.
        int height = source.getHeight();
        // Maintain aspect ratio
        if (maxHeight == -1) maxHeight = (maxWidth * height) / width;
        // Prepare buffer image 
        Image thumb = Image.createImage(maxWidth, maxHeight);
        Graphics g = thumb.getGraphics();
        for (int y = 0; y < maxHeight; y++){
            for (int x = 0; x < maxWidth; x++){
                // Nearest-neighbour sampling. Each 1x1 clip shows source column x*width/maxWidth:
                // for x = 10, width 480 and maxWidth 240 that is column 20, drawn at dx = -10.
                g.setClip(x, y, 1, 1);
                int dx = x - (x * width / maxWidth);
                int dy = y - (y * height / maxHeight);
                g.drawImage(source, dx, dy, Graphics.LEFT | Graphics.TOP);
            }
        }
        // Returns an immutable copy of the mutable buffer.
        return Image.createImage(thumb);
    }

    //================================================================
    /**
    * Resize the Image to newW x newH size
    * @param img Image to be resized
    * @param newW new Image Width
    * @param newH new Image Height
    * @return Image New resized Image
    */
    private Image resizeImage( Image img, int newW, int newH )  {
        // Scales in two passes using 16.16 fixed point, columns first and then rows, through an
        // intermediate newW x h image.
        int w = img.getWidth();
        int h = img.getHeight();
        Image dimg = Image.createImage( newW, h );
        Graphics g = dimg.getGraphics();
        // For w = 100 and newW = 50, e is 2.0 and u starts at 1.0, so column 0 samples source
        // column 1 and column 1 samples column 3. Widths or heights of 32768 or more overflow the
        // shift.
        int e = ( w << 16 ) / newW;
        int u = e / 2;
        for ( int i = 0; i < newW; i++ ) {
            g.setClip( i, 0, 1, h );
            // Shifts the image so that source column u>>16 lands at column i inside the clip.
            g.drawImage( img, i - ( u >> 16 ), 0, Graphics.LEFT | Graphics.TOP );
            u += e;
        }
        Image dimg2 = Image.createImage( newW, newH );
        g = dimg2.getGraphics();
        e = ( h << 16 ) / newH ;
        u = e / 2;
        for ( int i = 0; i < newH; i++ ) {
            g.setClip( 0, i, newW, 1 );
            g.drawImage( dimg, 0, i - ( u >> 16 ),Graphics.LEFT | Graphics.TOP );
            u += e;
        }
        return dimg2;
    }


    //================================================================
    /*
    * Draws a line with Anti-aliasing
    * @param (x0,y0) Starting coordinate
    * @param (x1,y1) Ending coordinate
    * @param (r,g,b) Colour
    */
     public void drawAaLine(Graphics g, int x0, int y0, int x1, int y1, int r, int g1, int b) {
            int xx0=0, yy0=0, xx1=0, yy1=0, WidthVal=0, HeightVal=0;
            double intery=0;
            double m = 0;
            int x = 0, y = 0;

            WidthVal = Math.abs(x1-x0);
            HeightVal = Math.abs(y1-y0);

            // Lines where either extent is 0 go straight to plotSimpleLine.
            if (WidthVal == 0 || HeightVal == 0) {  // horizontal and vertical lines not anti aliased
                plotSimpleLine(g, x0, y0, x1, y1, r, b, g1);
            }
            else {
                // Walks along x when x is the major axis. After both sign choices, m equals +dy/dx
                // when y grows along the walk and -dy/dx otherwise, and the walk always starts at
                // the end with the smaller x.
                if (WidthVal > HeightVal) {
                    if  (y1 > y0) {
                        m = 0 - (double)HeightVal/WidthVal;
                    } else {
                        m = (double)HeightVal/WidthVal;
                    }
                    if (x1 < x0) {
                        xx0=x1; xx1=x0; intery=y1;
                    } else {
                        xx0=x0; xx1=x1; intery=y0;  m=-m;
                    }
                    // Each x plots the two pixels that straddle intery, weighted by its fractional
                    // part. For (0,0)-(4,2), m is 0.5, and at x = 1 the pixels (1,0) and (1,1)
                    // each get 0.5.
                    for (x=xx0; x <= xx1; x++) {
                        plotAAPixel(g, x,(int)Math.floor(intery) ,r ,b ,g1, 1 - FracPart(intery));
                        plotAAPixel(g, x,(int)Math.floor(intery)+1 ,r ,b ,g1, FracPart(intery));
                        intery=intery +m ;
                    } // end for
                } else {
                    // Same scheme with the axes swapped, walking along y from the end with the
                    // smaller y.
                    if (x1 > x0) {
                        m = 0 - (double)WidthVal/HeightVal;
                    } else {
                        m = (double)WidthVal/HeightVal;
                    }
                    if (y1 < y0) {
                        yy0=y1; yy1=y0; intery=x1;
                    } else {
                        yy0=y0; yy1=y1; intery=x0;  m=-m;
                    }
                    for (y=yy0; y<= yy1; y++) {
                        plotAAPixel(g,  (int)Math.floor(intery),y,r ,b ,g1, 1 - FracPart(intery));
                        plotAAPixel(g,  (int)Math.floor(intery)+1,y,r ,b ,g1, FracPart(intery));
                        intery=intery+m ;
                    } // endfor
                }
            } // end else
     }

    //================================================================
    /**
    * AA pixel, blended against white.
    * @param RedVal   red component.
    * @param BlueVal  blue component.
    * @param GreenVal green component.
    * @param Bright Brightness.
    */
    //================================================================

    public void plotAAPixel(Graphics g, int xx, int yy, int RedVal, int BlueVal, int GreenVal, double Bright)  {

        int finalRed=0 , finalGreen=0, finalBlue=0;
        // Blends toward white rather than toward whatever is already drawn. For black (all
        // components 0), Bright 1 gives 0, 0.5 gives 127 and 0 gives 255.
        double plotBright = 1 - Bright;

        finalBlue =(int)((BlueVal * Bright + 255) * plotBright);
        finalGreen =(int)((GreenVal * Bright + 255) * plotBright);
        finalRed =(int)((RedVal * Bright + 255) * plotBright);
      // Clamps each component to 0-255 before setColor.
      if (finalRed < 0) { finalRed=0; }       if (finalGreen < 0) { finalGreen=0; }
      if (finalBlue < 0) {finalBlue=0; }      if (finalRed >= 255) {  finalRed=255; }
      if (finalGreen >= 255) { finalGreen=255; }        if (finalBlue >= 255) { finalBlue=255; }
      g.setColor(finalRed, finalGreen, finalBlue);
      g.drawLine(xx, yy, xx, yy);  // single pixel
    }

    //================================================================
    public double FracPart( double a ) {
           // The result is in [0,1) even for negatives: -0.25 gives 0.75.
           return ( a - Math.floor(a) );
        }

    //================================================================
    public void plotSimpleLine(Graphics g, int x0, int y0, int x1, int y1, int r, int b, int g1) {

             // The parameter order is r, b, g1, and the colour is set as r, g1, b.
             g.setColor( r,  g1,  b );
            g.drawLine( x0, y0, x1, y1 );
    }
    //================================================================
    public void paintBackground(Graphics g) {

        // image at top of screen
        inputStream = getClass().getResourceAsStream("/images/back.jpg");
        // Reloads back.jpg on every call.
        try  {
            Image imgBack = Image.createImage( inputStream );
            inputStream.close();
            // Draws one copy per pixel column, each 1 px right of the last, covering a band across
            // the top.
            for ( int k = 0; k < myCanvas.getWidth(); k++ ) {
                 g.drawImage( imgBack, k, 0,  Graphics.LEFT|Graphics.TOP);
            }
        } catch  (IOException ioe )  {  System.out.println("IOException: Unable to get resource." ); }

    }

    //================================================================
    public void printText(Graphics myGraphics, String strText, int intForeColor, int intX, int intY,  boolean isBold,  boolean outline ) {
                                                             // text is word-wrapped to the screen width

        int k;
        // intY is relative to gHeight, so calls within one paint stack downward.
        intY = intY + gHeight;
        int intWidth = myCanvas.getWidth()-intX; 
               String strBuffer2 = strText;
        String temp;

        Font myFont = null;
        if (isBold == true) {
        myFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM);  } else {
        myFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);   }
        if (intTiny !=0) { myFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_UNDERLINED, Font.SIZE_MEDIUM); intTiny=0; }

        myGraphics.setColor(intForeColor);
        myGraphics.setFont(myFont);

            // The wrap limit is the width from intX to the right edge, less the width of "Aa".
            int intWidth2 = intWidth-myFont.stringWidth("Aa");
            while (strBuffer2.length() > 0) {
                    temp = strBuffer2;
                    int intIndex2 = 0;
                    int intBreak = 0;
                    // Finds the first prefix whose width reaches the limit. If the remainder never
                    // reaches it, intBreak stays 0 and the whole remainder is drawn. A limit of 0
                    // or less matches at k = 0, which has the same effect.
                    for ( k = 0; k < temp.length(); k++) {
                         if (myFont.stringWidth(temp.substring(0,k)) >= intWidth2) {

                                intBreak = k; char s;
                                // Walks back from k to the last character that is not a letter,
                                // digit, parenthesis or hyphen, and breaks just after it. If no
                                // such character is found down to index 1, the line breaks at k,
                                // mid-word.
                                for (int y= k; y>0; y--) {
                                    s=temp.charAt(y);
                                    if (!(((s>='0')&&(s<='9'))
                                          ||((s>='a')&&(s<='z'))
                                          ||((s>='A')&&(s<='Z'))
                                          ||(s=='(')
                                          ||(s==')')
                                          ||(s=='-')   )
                                        ) {
                                        intIndex2=y+1;
                                        break;
                                    }
                                 } // endfor
                            break;
                         } // endif
                    } // endfor

                    if (intBreak > 0) {  if (intIndex2 == 0) { intIndex2 = intBreak; }
                                         temp = strBuffer2.substring(0,intIndex2); }
                    if (outline) {
                       // The outline is black around white text and white around other colours.
                       // Gray 8421504 keeps a gray outline.
                       if (intForeColor==16777215) {  myGraphics.setColor(0); } else { myGraphics.setColor(16777215); }
                       if (intForeColor==8421504)  {  myGraphics.setColor(8421504); }
                       // Four copies offset by 1 px diagonally form the outline before the main
                       // text is drawn on top.
                       myGraphics.drawString(temp.trim() , intX+1 ,intY+1 , Graphics.TOP|Graphics.LEFT );
                       myGraphics.drawString(temp.trim() , intX+1 ,intY-1 , Graphics.TOP|Graphics.LEFT );
                       myGraphics.drawString(temp.trim() , intX-1 ,intY-1 , Graphics.TOP|Graphics.LEFT );
                       myGraphics.drawString(temp.trim() , intX-1 ,intY+1 , Graphics.TOP|Graphics.LEFT );
                        myGraphics.setColor( intForeColor );
                    }
                    myGraphics.drawString(temp.trim() , intX ,intY , Graphics.TOP|Graphics.LEFT );
                    // Stores the width of the whole remaining buffer, not just this line.
                    if (temp.trim().length()>5) intLWidth=myFont.stringWidth(strBuffer2);
                    // Cuts by the untrimmed length, so a leading space moves to the next chunk and
                    // is trimmed when that chunk is drawn.
                    strBuffer2=strBuffer2.substring(temp.length());
                    intY=intY+myGraphics.getFont().getHeight();
            }
            gHeight=intY;
            // Bold or outlined text leaves 5 px of extra space below itself for the next call.
            if ( isBold || outline ) { gHeight=gHeight+5; }
    }    //======================================================================

}
