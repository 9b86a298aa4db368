/*
 * Drives the maze program from Swing events. Continuing the properties dialog creates a new maze,
 * layout, renderer and solver, and each Go runs the next phase on a new thread: first building the
 * maze, then placing the terminals, then manual solving. Maze and solver events come back through
 * the stateChanged overloads. These redraw changed cells on the canvas background, erase
 * foreground rectangles so the background shows, and draw the cursor and green trail on the
 * foreground. delayAnimation paces those callbacks by sleeping or, in step mode, by waiting until
 * Go clears waitStep. The same maze can be printed on one landscape page or exported as a PNG.
 */
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.io.File;
import java.io.IOException;
import java.util.Arrays;

import javax.imageio.ImageIO;
import javax.print.PrintService;
import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.print.attribute.standard.OrientationRequested;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JToggleButton;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/* This class synchronizes user selections and maze state and renders drawings to UI */
public class StateCoordinator implements ActionListener, ChangeListener, MazeSolverListener,MazeListener, Runnable,  Printable{

    //inter-class references
    UI ui;
    /**
     * All four stay null until the properties dialog is first continued, and processProperties
     * replaces them together.
     */
    KruskalsMaze maze;
    MazeLayout layout;
    MazeRenderer renderer;
    MazeSolver solver;
    
    //state
    private int []lastCoordinate;   //Last cursor coordinate seen int MazeSolverEvent
    private int []lastBackPath;     //last position of back path seen in MazeSolverEvent; used to clear
    private int []pathStart;        //last path start cell, for cleanUp
    private int []pathEnd;          //last path end cell, for cleanUp
    /**
     * Written on the event thread by Go and animation actions and polled by the loop in
     * delayAnimation, so volatile makes a cleared flag visible to that loop.
     */
    private volatile boolean waitStep;
   
    //state representation constants
    private static final int STATE_BUILDMAZE=0;
    private static final int STATE_BUILDINGMAZE=1;
    private static final int STATE_SETTERMINALS=2;
    private static final int STATE_SETTINGSTARTTERMINAL=3;
    private static final int STATE_SETTINGENDTERMINAL=4;
    private static final int STATE_SOLVINGMAZE=6;
    
    /**
     * ANIMATE_OFF skips drawing of build and search steps and their delays, ANIMATE_STEP waits for
     * Go after each step, and ANIMATE_GO sleeps animateSpeed ms per step.
     */
    private static final int ANIMATE_OFF=0;
    private static final int ANIMATE_STEP=1;
    private static final int ANIMATE_GO=2;  //at a selected speed


    
    /**
     * Current phase; run and processGo branch on it, and it is changed only through setState.
     */
    int state;
    int animateState;
    /**
     * Milliseconds slept per animated step in ANIMATE_GO; zero in step mode and while solving by
     * hand.
     */
    int animateSpeed;
    boolean showPath;



    /**
     * Animation starts in ANIMATE_GO at 25 ms, the same values that STATE_BUILDMAZE restores for
     * each new maze.
     */
    StateCoordinator(UI ui){
        this.ui=ui;
        maze=null;
        renderer=null;
        solver=null;
        layout=null;
        
        animateState=ANIMATE_GO;
        animateSpeed=25;
        showPath=true;
    }

    /**
     * Shows the license dialog only on first run, then the properties dialog, whose continue
     * action creates the first maze.
     */
    public void startUI(){
        ui.displayUI();
        
        if (ui.isFirstRun()){
            ui.showLicenseDialog();
        }
        
        ui.showPropertiesDialog();
    }
    
    
    /**
     * Reads the dialog, saves its values as preferences and replaces the maze with a fresh unbuilt
     * one of the chosen size; must run on the event thread, as the assertion checks.
     */
    private void processProperties(){

        assert SwingUtilities.isEventDispatchThread():"Not Thread safe";
        
        //process prefs
        int dimensionCount= (ui.twodButton.isSelected() ? 2:4);
        ui.setPreference("dimensionCount",String.valueOf(dimensionCount));

        int gridWidth=Integer.parseInt(ui.gridWidthSpinner.getValue().toString());
        ui.setPreference("gridWidth",String.valueOf(gridWidth));

        int gridHeight;
        // Height keeps a 4:3 ratio with integer division, e.g. width 41 gives 123/4 = 30.
        gridHeight=gridWidth * 3 / 4; //gridWidth * bitmap height / bitmap width;

        int []dimensions=new int[dimensionCount];

        // In 2D the two axes are the full grid; in 4D the first two are halved and two extra axes
        // of size 2 are added. Example: width 40 gives [40,30] in 2D and [20,15,2,2] in 4D.
        dimensions[0]=gridWidth*2/dimensionCount;
        dimensions[1]=gridHeight*2/dimensionCount;

        if (dimensionCount==4) {
            dimensions[2]=2;
            dimensions[3]=2;
        }


        // Halts the previous maze and detaches this coordinator from it and its solver, so they no
        // longer notify this object once the new maze is in place.
        if (maze!=null){
            maze.halt();
            maze.removeListener(this);
            solver.removeListener(this);
        }

        // The old cursor cell belongs to the previous maze; with it null, the first cursor move
        // draws no trail and erases nothing.
        lastCoordinate=null;
        maze=new KruskalsMaze(dimensions,Maze.PREFER_2D);
        maze.addListener(this);
        // The layout fills the whole canvas at its current size.
        layout=new BasicMazeLayout(maze,0,0,ui.canvas.getWidth(),ui.canvas.getHeight());
        renderer=new BasicMazeRenderer(maze,layout);
        solver=new MazeSolver(maze);
        // No terminal marker has been drawn yet, so the first terminal move has no previous cell
        // to restore.
        pathStart=null;
        pathEnd=null;
        lastBackPath=null;
        solver.addListener(this);
        
        //draw the completed maze
        ui.canvas.getBackgroundGraphics().clearRect(0,0,ui.canvas.getWidth(),ui.canvas.getHeight());
        // The unbuilt maze is drawn on the background and the foreground is cleared so the whole
        // background shows through.
        renderer.drawMaze(ui.canvas.getBackgroundGraphics());
        ui.canvas.clearRect(0,0,ui.canvas.getWidth(),ui.canvas.getHeight());
        ui.canvas.repaint();
        
        ui.savePreferences();
        
        // Enables Go and the animation buttons and resets animation to GO at 25 ms.
        setState(STATE_BUILDMAZE);

    }
    
    
    /**
     * Records the new phase and applies its side effects on the canvas and controls; the building
     * and terminal-search phases need none.
     */
    private void setState(int s){

        state=s;

        switch(state){
            case(STATE_BUILDMAZE):
                ui.goButton.setEnabled(true);
                ui.animateStepButton.setEnabled(true);
                ui.animateSlowButton.setEnabled(true);
                ui.animateMidButton.setEnabled(true);
                ui.animateFastButton.setEnabled(true);
                ui.animateOffButton.setEnabled(true);
                ui.helpLabel1.setText("");
                ui.helpLabel2.setText("");
                // Drops any pending step wait left from the previous maze.
                waitStep=false;
                
                animateState=ANIMATE_GO;
                animateSpeed=25;
                // Selects the fast button to match the speed just set.
                toggleAnimateButtons(ui.animateFastButton);
            break;


            case(STATE_BUILDINGMAZE):
            case(STATE_SETTERMINALS):
            break;


            case(STATE_SETTINGSTARTTERMINAL): break;


            case(STATE_SETTINGENDTERMINAL):
                
                // The start terminal is now fixed, so its marker goes into the background;
                // lastBackPath is cleared so the end search's trail does not continue from the
                // start search.
                renderer.markStart(ui.canvas.getBackgroundGraphics(),ui.pathStartImage);
                ui.canvas.clearRect(0,0,ui.canvas.getWidth(),ui.canvas.getHeight());
                ui.update(2);
                lastBackPath=null;
            break;


            case(STATE_SOLVINGMAZE):
                lastBackPath=null;

                // With showPath off, the jump to the start terminal neither draws a trail nor sets
                // lastBackPath from the solver.
                showPath=false;
                
                renderer.markEnd(ui.canvas.getBackgroundGraphics(),ui.pathEndImage);
                ui.canvas.clearRect(0,0,ui.canvas.getWidth(),ui.canvas.getHeight());
                ui.update(2);
                // Event type -1 matches neither search event, so only the cursor is drawn.
                moveCursor(maze.getStartTerminal(),-1);
                ui.helpText1="Use arrow keys to navigate.";
                ui.helpText2=maze.getDimensionCount()>2 ? "Hold shift key to warp." : "";
                ui.update(4);
                
                
                // From here the user moves the cursor. Animation is off and no delay applies,
                // while moveCursor still draws because the state is STATE_SOLVINGMAZE.
                animateState=ANIMATE_OFF;
                waitStep=false;
                

                animateSpeed=0;
                showPath=true;
               
            break;



            default:
                assert false:"Unexpected state value";
            break;
        }
        
    }
    
    
    /*************************************************************************
    * Safe doOperations
    ************************************************************************/


    public void run(){
        
        // Runs on the thread started by processGo, and each Go advances one phase. STATE_BUILDMAZE
        // builds the maze, STATE_SETTERMINALS lets the solver place both terminals, and any other
        // state does nothing.
        switch (state){
            case(STATE_BUILDMAZE):
                
                setState(STATE_BUILDINGMAZE);

                maze.build();

                // Go was disabled unless in step mode; it is enabled again so the next press sets
                // the terminals.
                ui.goButton.setEnabled(true);
                setState(STATE_SETTERMINALS);
            break;

            case (STATE_SETTERMINALS):
                
                setState(STATE_SETTINGSTARTTERMINAL);
                // Between these calls, the solver's SEARCH_COMPLETED event moves the state from
                // the start terminal to the end terminal.
                solver.setTerminals();              
                setState(STATE_SOLVINGMAZE);
            break;
        }
      
    }



    /**
     * Dispatches menu, button and key commands of the form prefix_option, whose prefix is four
     * characters and which must be at least five characters long. For example, "anmt_25" gives
     * command "anmt" and option "25".
     */
    public void actionPerformed(ActionEvent e){

        assert SwingUtilities.isEventDispatchThread():"Not Thread safe";

        
        String actionCommand=e.getActionCommand();
        String command=actionCommand.substring(0,4);
        String option=actionCommand.substring(5);
        
        
        //actn_[reset(properties),go,quit]
        if (command.equals("actn")){
            if (option.equals("reset")){
                ui.showPropertiesDialog();
            }else if (option.equals("go")){
                processGo();
            }else if (option.equals("quit")){
                // maze is null until properties are first continued, hence the check.
                if (maze!=null) maze.halt();
                ui.cleanUp();
            }        
         
        //anmt_[step,speed,off]
        }else if (command.equals("anmt")){
            // Any animation change releases a pending step wait so the running phase continues
            // under the new mode.
            waitStep=false;

            if (option.equals("off")){
                animateState=ANIMATE_OFF;
            }else if (option.equals("step")){
                animateState=ANIMATE_STEP;
                // Step mode keeps Go enabled because each press advances one step.
                animateSpeed=0;
                ui.goButton.setEnabled(true);
            }else{
                animateState=ANIMATE_GO;
                // Any other option is read as milliseconds per step, e.g. "anmt_25" sets 25.
                animateSpeed=Integer.valueOf(option);
            }

            // The event source must be one of the animation toggle buttons.
            toggleAnimateButtons((JToggleButton) (e.getSource()));
            
        
        //prpt_[continue,cancel]
        }else if (command.equals("prpt")){
            if (option.equals("cancel")){
                ui.hidePropertiesDialog();
            }else if (option.equals("continue")){
                ui.hidePropertiesDialog();
                // Only continue rebuilds; cancel keeps the current maze.
                processProperties();
            }
        
        //file_[export,print,quit]
        }else if (command.equals("file")){
             if (option.equals("export")){
                export();
            }else if (option.equals("print")){
                print();
                ui.resetButton.requestFocus();
                //put focus somewhere that dialog won't be popped up when
                //the user presses enter.
             }else if (option.equals("quit")){
                if (maze!=null) maze.halt();
                ui.cleanUp();
            } 
        //help_[about,license]
        }else if (command.equals("help")){
            if (option.equals("about")){
                ui.showAboutDialog();
            }else if (option.equals("license")){
                ui.showLicenseDialog();
            }
            
        //lcns_[continue]
        }else if (command.equals("lcns")){
            if (option.equals("continue")){
                ui.hideLicenseDialog();
            }
            
            
        //abbt_[donate,continue]
        }else if (command.equals("abbt")){
            if (option.equals("continue")){
                ui.hideAboutDialog();
            }
            
            if (option.equals("donate")){
                ui.showDonatePage();
            }
            
        //move_[up,down,left,right]
        }else if (command.equals("move")){
            // Up and down use axis 1 and left and right use axis 0, with -1 toward smaller
            // indices; an unknown option leaves direction 0 and does nothing.
            int dimension=0;
            int direction=0;

            if (option.equals("up")){
                dimension=1;
                direction=-1;
            }else if (option.equals("down")){
                dimension=1;
                direction=1;
            }else if (option.equals("left")){
                dimension=0;
                direction=-1;
            }else if (option.equals("right")){
                dimension=0;
                direction=1;
            }

            if (direction!=0){
                // With four dimensions, shift moves along the matching extra axis: up and down use
                // axis 3, left and right use axis 2.
                if ((e.getModifiers()&ActionEvent.SHIFT_MASK)!=0  && maze.getDimensionCount()==4){
                    dimension+=2;
                }

                // Moves only when no wall lies from the cursor cell in that direction;
                // lastCoordinate is the cell last recorded by moveCursor.
                if (!maze.getWall(lastCoordinate,dimension,direction)){
                    solver.move(dimension,direction);
                }
            }

        }
        
    }


    
    /**
     * While a phase is already running (building or placing terminals), Go only releases a step
     * wait; otherwise it starts the next phase on a new thread, and outside step mode Go stays
     * disabled meanwhile.
     */
    private void processGo(){
        assert SwingUtilities.isEventDispatchThread():"Not Thread safe";
        
        if (state==STATE_SETTINGSTARTTERMINAL||state==STATE_SETTINGENDTERMINAL
            || state==STATE_BUILDINGMAZE
        ){
            waitStep=false;
        }else{
            if (animateState!=ANIMATE_STEP) ui.goButton.setEnabled(false);
            new Thread(this).start();
        }
    }

    
    /**
     * Keeps one animation toggle selected by clearing all five and then selecting the given one.
     */
    private void toggleAnimateButtons(JToggleButton button){
        assert SwingUtilities.isEventDispatchThread():"Not Thread safe";
        
        ui.animateStepButton.setSelected(false);
        ui.animateSlowButton.setSelected(false);
        ui.animateMidButton.setSelected(false);
        ui.animateFastButton.setSelected(false);
        ui.animateOffButton.setSelected(false);
        
        button.setSelected(true);
        

    }
    
    
    public void stateChanged(ChangeEvent e){
        
        assert SwingUtilities.isEventDispatchThread():"Not Thread safe";
        
        // Keeps the height label in step with the width spinner using the same width*3/4 as
        // processProperties; parse failures are printed and the label is left unchanged.
        if (e.getSource()==ui.gridWidthSpinner){
            try{
            
                ui.gridHeightLabel.setText(String.valueOf(Integer.parseInt(ui.gridWidthSpinner.getValue().toString())*3/4));
            }catch(Exception eA){
                eA.printStackTrace();
            } 
        }
    }




    /*************************************************************************
    * MazeSolverListener
    ************************************************************************/
    public void stateChanged(MazeSolverEvent event){
        // Search steps move the cursor and pause, completion moves the state on, and terminal
        // moves redraw markers on the background.
        int []coordinate=event.getCoordinate();
        
        switch (event.getEventType()){
            case MazeSolverEvent.SEARCH_ADVANCED:
                moveCursor(coordinate, event.getEventType());
                delayAnimation();
            break;

            case MazeSolverEvent.SEARCH_RECEDED:
                moveCursor(coordinate, event.getEventType());
                delayAnimation();
            break;

            case MazeSolverEvent.SEARCH_COMPLETED:
                if (state==STATE_SETTINGSTARTTERMINAL){
                    // The start search ended at coordinate, so the cursor stays there and the
                    // end-terminal search begins.
                    moveCursor(coordinate, event.getEventType());
                    setState(STATE_SETTINGENDTERMINAL);

                }else {
                    assert state==STATE_SETTINGENDTERMINAL:"Expected state==STATE_SETTINGENDTERMINAL";
                    // After the end search the cursor returns to the start terminal, where manual
                    // solving begins.
                    moveCursor(maze.getStartTerminal(), event.getEventType());
                }
            break;

            case MazeSolverEvent.START_TERMINAL_MOVED:
                // With animation on, the marker is drawn at the new cell and the previous cell is
                // redrawn plain, with foregrounds cleared so the change shows; with animation off,
                // no marker is drawn and only an earlier one is erased.
                if (animateState!=ANIMATE_OFF){
                    renderer.drawImage(ui.canvas.getBackgroundGraphics(),ui.pathStartImage,coordinate);

                    if (pathStart!=null) {
                        renderer.clearCell(ui.canvas.getBackgroundGraphics(),pathStart);
                        renderer.drawCell(ui.canvas.getBackgroundGraphics(),pathStart);
                        clearCellForeground(pathStart);
                    }
                    // Remembered so the next move can restore this cell.
                    pathStart=coordinate;
                    clearCellForeground(coordinate);
                }else{
                    if (pathStart!=null){
                        renderer.clearCell(ui.canvas.getBackgroundGraphics(),pathStart);
                        renderer.drawCell(ui.canvas.getBackgroundGraphics(),pathStart);
                        clearCellForeground(pathStart);
                        pathStart=null;
                    }
                }
                
            break;

            case MazeSolverEvent.END_TERMINAL_MOVED:
                if (animateState!=ANIMATE_OFF){
                    renderer.drawImage(ui.canvas.getBackgroundGraphics(),ui.pathEndImage,coordinate);
                    if (pathEnd!=null) {
                        renderer.clearCell(ui.canvas.getBackgroundGraphics(),pathEnd);
                        renderer.drawCell(ui.canvas.getBackgroundGraphics(),pathEnd); 
                        clearCellForeground(pathEnd);
                    }
                    clearCellForeground(coordinate);
                    pathEnd=coordinate;
                    
                }else{
                      if (pathEnd!=null){
                        renderer.clearCell(ui.canvas.getBackgroundGraphics(),pathEnd);
                        renderer.drawCell(ui.canvas.getBackgroundGraphics(),pathEnd);
                        clearCellForeground(pathEnd);
                        pathEnd=null;
                    }
                }
            break;
        }


    }


    /**
     * Draws one trail segment between adjacent cells. The first differing axis gives the
     * dimension, and the difference on it must be ±1; e.g. [3,4] to [3,5] gives axis 1, direction
     * +1. Identical cells draw nothing.
     */
    private void drawPath(int []source,int []destination){

        int dimension=-1;

        for (int i=0;i<source.length && dimension<0;i++){
            if (source[i]!=destination[i]){
                dimension=i;
            }
        }

        if (dimension>=0){

            int direction=destination[dimension]-source[dimension];
            assert direction==1 || direction==-1:"illegal direction: "+ direction+ " moving from "+ Arrays.toString(source)+ " "+ Arrays.toString(destination);

            Graphics2D g2d=(Graphics2D) ui.canvas.getForegroundGraphics();
            // The trail is drawn on the foreground in green, 3 pixels wide.
            g2d.setColor(Color.GREEN);
            g2d.setStroke(new BasicStroke(3f));

            renderer.drawPath(g2d, ui.warpImage,source, dimension, direction);
        }

    }



    /**
     * Draws the cursor at coordinate and repaints the union of the old and new cell bounds,
     * updating the trail when showPath is on. Drawing happens only while animating or solving by
     * hand, but lastCoordinate is always updated so later moves start from the right cell.
     */
    private void moveCursor(int []coordinate, int eventType){

        Rectangle r;

        if (animateState!=ANIMATE_OFF || state==STATE_SOLVINGMAZE ){

            r=layout.getCellBounds(coordinate);

            if (lastCoordinate!=null){

                Rectangle lastR=layout.getCellBounds(lastCoordinate);
                // Erasing the old cell's foreground removes the old cursor and any trail drawn
                // there.
                ui.canvas.clearRect(lastR.x,lastR.y,lastR.width,lastR.height);

                if (showPath){
                    int []lastForwardPath=solver.getPathPrevious();


                    // On a retreat the new cell's foreground is cleared too, then the segment into
                    // it from the solver's previous path cell is redrawn.
                    if (eventType==MazeSolverEvent.SEARCH_RECEDED){
                        ui.canvas.clearRect(r.x,r.y,r.width,r.height);
                        if (lastForwardPath!=null) drawPath(lastForwardPath, coordinate);


                    }else if (eventType==MazeSolverEvent.SEARCH_ADVANCED){
                        // On an advance, the segment that entered the old cell was erased with it
                        // and is restored first, then the new segment is drawn.
                        if (lastBackPath!=null) drawPath(lastBackPath, lastCoordinate);
                        drawPath(lastCoordinate,coordinate);
                    }
                    
                    // The solver's previous cell is kept so the next advance can restore the
                    // segment that entered the cell being left.
                    lastBackPath=lastForwardPath;
                }

                // The repaint area covers both cells, e.g. adjacent cells at x=0 and x=10 with
                // width 10 give one rectangle at x=0 with width 20.
                r.add(lastR);
            }

            renderer.drawImage(ui.canvas.getForegroundGraphics(),ui.cursorImage,coordinate);
            ui.updateRectangle=r;
            ui.update(3);
        }

        lastCoordinate=coordinate;
    }



    /**
     * Clears one cell's foreground and repaints just that cell so the background beneath shows.
     */
    private void clearCellForeground(int []coordinate){
        Rectangle rectangle=layout.getCellBounds(coordinate);
        
        ui.canvas.clearRect(rectangle.x,rectangle.y,rectangle.width,rectangle.height);

        ui.updateRectangle=rectangle;
        ui.update(3);
    }


    /*************************************************************************
    * MazeListener
    ************************************************************************/
    public void stateChanged(MazeEvent event){

        Rectangle rect;
        int [][]coordinates;

        // CELLS_MODIFIED uses the first two coordinates, and both cells are redrawn.
        coordinates=event.getCoordinates();
        switch (event.getEventType()){
            case MazeEvent.CELLS_MODIFIED:

                // With animation off, build changes are not drawn and BUILD_COMPLETED redraws the
                // whole maze instead.
                if (animateState!=ANIMATE_OFF){
                    renderer.clearCell(ui.canvas.getBackgroundGraphics(),coordinates[0]);
                    renderer.drawCell(ui.canvas.getBackgroundGraphics(),coordinates[0]);

                    renderer.clearCell(ui.canvas.getBackgroundGraphics(),coordinates[1]);
                    renderer.drawCell(ui.canvas.getBackgroundGraphics(),coordinates[1]);

                    rect=layout.getCellBounds(coordinates[0]);
                    ui.canvas.clearRect(rect.x,rect.y,rect.width,rect.height);
                    ui.updateRectangle=rect;
                    ui.update(3);

                    rect=layout.getCellBounds(coordinates[1]);
                    ui.canvas.clearRect(rect.x,rect.y,rect.width,rect.height);
                    ui.updateRectangle=rect;
                    ui.update(3);

                    delayAnimation();
                }
            break;


            case MazeEvent.BUILD_COMPLETED:

                // Redraws the finished maze from scratch, which also covers any cells skipped
                // while animation was off.
                ui.canvas.getBackgroundGraphics().clearRect(0,0,ui.canvas.getWidth(),ui.canvas.getHeight());
                renderer.drawMaze(ui.canvas.getBackgroundGraphics());
                ui.canvas.clearRect(0,0,ui.canvas.getWidth(),ui.canvas.getHeight());
                ui.update(2);
            break;
            
        }

    }


   

    /**
     * Paces animated steps. Step mode polls every 250 ms until Go or an animation action clears
     * waitStep or the maze reports a halt; GO sleeps animateSpeed ms; OFF returns at once.
     * Interrupts are ignored.
     */
    private void delayAnimation(){
        
        switch (animateState){
            case(ANIMATE_STEP):
                waitStep=true;
                while (waitStep && !maze.isHaltRequested()){
                    try{
                        Thread.sleep(250);
                    }catch(Exception e){}
                }
            break;

            case(ANIMATE_GO):
                try{
                    Thread.sleep(animateSpeed);
                }catch(Exception e){}
            break;
        }
    }



    /*************************************************************************
    * Printable
    ************************************************************************/
    public int print(Graphics p_graphics, PageFormat p_pageFormat, int p_pageIndex){

        BasicMazeLayout l_layout;
        MazeRenderer l_renderer;

        int p_width;
        int p_height;
        int p_y;
        int p_x;

        int result = NO_SUCH_PAGE;


        // Only page 0 exists, so a print job gets one page.
        if (p_pageIndex == 0) {

            p_width = (int) p_pageFormat.getImageableWidth();
            p_height = (int) p_pageFormat.getImageableHeight();
            p_y = (int) p_pageFormat.getImageableY();
            p_x = (int) p_pageFormat.getImageableX();


            // Insets the maze 9 units from each edge of the imageable area, e.g. 500x400 at
            // (36,36) gives a layout at (45,45) sized 482x382.
            l_layout = new BasicMazeLayout(maze, p_x+9,p_y + 9,p_width-18,p_height-18);
            l_renderer = new BasicMazeRenderer(maze, l_layout);
            l_renderer.drawMaze(p_graphics);
            result = PAGE_EXISTS;

            // Terminal markers are drawn after the maze so they appear on top, using the print
            // images.
            l_renderer.markStart(p_graphics,ui.printPathStartImage);
            l_renderer.markEnd(p_graphics,ui.printPathEndImage);
	}

        return result;
    }


    /**
     * Prints in landscape on the first print service found, after the user confirms the print
     * dialog. With no services nothing happens, and printer errors are only written to standard
     * error.
     */
    private void print(){
        PrinterJob p_printerJob;
        PrintRequestAttributeSet p_printSet;
        PrintService[] p_printServices;


        p_printSet = new HashPrintRequestAttributeSet(); // here a set of options, some set by default
        p_printSet.add(OrientationRequested.LANDSCAPE);

        p_printerJob = PrinterJob.getPrinterJob();
        p_printerJob.setPrintable(this);

        p_printServices = PrinterJob.lookupPrintServices();


        if (p_printServices.length > 0) {
            System.out.println("selected printer " + p_printServices[0].getName());
            try {
                p_printerJob.setPrintService(p_printServices[0]);

                if (p_printerJob.printDialog(p_printSet)) {
                   p_printerJob.print(p_printSet);
                }
            } catch (PrinterException pe) {
                System.err.println(pe);
            }
        }

    }


    /* saves the current maze, drawn as print() draws it for paper, as a PNG image the user names */
    private void export(){
        JFileChooser chooser=new JFileChooser();
        chooser.setSelectedFile(new File("maze.png"));

        if (chooser.showSaveDialog(ui.canvas)==JFileChooser.APPROVE_OPTION){
            // The image is the canvas size, filled white, with black as the drawing color for the
            // maze.
            BufferedImage image=new BufferedImage(ui.canvas.getWidth(),ui.canvas.getHeight(),BufferedImage.TYPE_INT_RGB);
            Graphics2D g2d=image.createGraphics();
            g2d.setColor(Color.WHITE);
            g2d.fillRect(0,0,image.getWidth(),image.getHeight());
            g2d.setColor(Color.BLACK);

            // A Paper whose imageable area is the whole image lets print lay the maze out with its
            // 9-unit margin inside the image.
            Paper paper=new Paper();
            paper.setSize(image.getWidth(),image.getHeight());
            paper.setImageableArea(0,0,image.getWidth(),image.getHeight());
            PageFormat pageFormat=new PageFormat();
            pageFormat.setPaper(paper);
            print(g2d,pageFormat,0);

            try{
                // A write failure is shown in an error dialog naming the chosen file.
                ImageIO.write(image,"png",chooser.getSelectedFile());
            }catch(IOException e){
                JOptionPane.showMessageDialog(ui.canvas,"The maze was not saved to "+chooser.getSelectedFile()+": "+e.getMessage(),"Export",JOptionPane.ERROR_MESSAGE);
            }
        }
    }
}
