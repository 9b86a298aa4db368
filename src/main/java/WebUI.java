/*
 * Adapts UI to run inside a JApplet: the menu bar and content and layered panes come from the
 * applet, quitting points the browser at an index page beside the code base, and links open in a
 * new window. Display and saving preferences do nothing, and isFirstRun stays true, so each start
 * shows the license dialog.
 */
import java.awt.Container;
import java.net.URI;
import java.net.URL;

import javax.swing.JApplet;
import javax.swing.JLayeredPane;
import javax.swing.JMenuBar;

public class WebUI extends UI {
    
    protected JApplet applet;
    private boolean firstRun;
    
    
    public WebUI(JApplet a){
        applet=a;
        firstRun=true;
        super.init();
        
    }
    
    protected boolean isFirstRun(){
        return firstRun;
    }
    
    
    protected void buildUI(){
        applet.getLayeredPane();     
    }
    
    protected void setJMenuBar(JMenuBar jMenuBar){
      applet.setJMenuBar(jMenuBar);
    }

    public void displayUI(){
      
    }
    
    protected void cleanUp(){   

        try{
             applet.getAppletContext().showDocument(new URL(applet.getCodeBase(), "../index.html"));
        }catch(Exception e){
        }
    }
    
    
    protected void savePreferences(){

    }

    
    protected Container getContentPane(){
        return applet.getContentPane();
    }

    protected JLayeredPane getLayeredPane(){
        return applet.getLayeredPane();
    }

   protected void openBrowser(URI uri) {
        try {
            applet.getAppletContext().showDocument(uri.toURL(), "_blank");
        }catch(Exception e){
            e.printStackTrace();
        }
    }
  
    
}
