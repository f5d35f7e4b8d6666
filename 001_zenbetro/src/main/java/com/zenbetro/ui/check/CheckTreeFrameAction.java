/*
 * Caches the frames a tree action opens, so that triggering it again refreshes and raises the
 * existing window instead of building a new one. Frames are keyed by their IdHolder id when they
 * implement that interface, and by their title otherwise. addFrame stores a frame under that key
 * and attaches a shared window listener that drops the entry when the window is closing.
 * showFrameIfExists looks a key up, and removeFrame drops one directly. Those three methods
 * synchronize on the action instance.
 */
package com.zenbetro.ui.check;

import com.zenbetro.ui.IdHolder;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.HashMap;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.JFrame;

/**
 * Action with JFrame display.
 */
public abstract class CheckTreeFrameAction extends CheckTreeAbstractAction {
    /**
     * Raw map from frame key (id or title) to JFrame; entries are added only by addFrame.
     */
    Map viewersMap;
    
    private WindowListener windowAdapter;
    
    public CheckTreeFrameAction(String name, Icon icon) {
        super(name, icon);
        
        viewersMap = new HashMap();
        initWindowAdapter();
    }
    
    public CheckTreeFrameAction(String name, Icon icon, Class[] valClasses) {
        super(name, icon, valClasses);
        
        viewersMap = new HashMap();
        initWindowAdapter();        
    }

    private void initWindowAdapter() {
        // A single adapter instance is shared by every cached frame, and it derives the key with
        // the same rule as addFrame.
        windowAdapter = new WindowAdapter() {
            public void windowClosing(WindowEvent e) {                  
                Object o = e.getSource();
                if (o instanceof IdHolder) {
                    viewersMap.remove(((IdHolder)o).getId());
                } else if (o instanceof JFrame) { 
                    viewersMap.remove(((JFrame)o).getTitle());
                }
            }
        }; 
    }
    
    /**
     * Check if a specified frame exists 
     * and set focus on it.  
     * Cached frames that are not ActionListeners will be removed. 
     * 
     * @param id - frame id 
     */ 
    protected synchronized boolean showFrameIfExists(Object id) {               
        if (viewersMap.containsKey(id)) {
            JFrame jf = (JFrame)viewersMap.get(id);
            // A cached ActionListener frame is sent a "refresh" command, shown if hidden, restored
            // if iconified and brought to the front. A cached frame that is not an ActionListener
            // is dropped, and false is returned.
            if (jf instanceof ActionListener) {
                ((ActionListener)jf).actionPerformed(new ActionEvent(jf, ActionEvent.ACTION_PERFORMED, "refresh"));
                if (!jf.isVisible()) { jf.setVisible(true); }
                if (jf.getState() != JFrame.NORMAL) { jf.setState(JFrame.NORMAL); }            
                jf.toFront();
                return true;
            } else {
                viewersMap.remove(id);
            }
        }
                
        return false;
    }

    /**
     * Cache frame by accessible id, 
     * for later reuse. Attach window adapter to frame.  
     * 
     * @param jf - frame
     */
    protected synchronized void addFrame(JFrame jf) {
        jf.addWindowListener(windowAdapter);
        
        if (jf instanceof IdHolder) { 
            viewersMap.put(((IdHolder)jf).getId(), jf);
        } else {
            viewersMap.put(jf.getTitle(), jf);
        }  
    }

    /**
     * Remove frame from cache.   
     * 
     * @param id - frame id
     */
    protected synchronized Object removeFrame(Object id) {
        return viewersMap.remove(id);
    }

}
