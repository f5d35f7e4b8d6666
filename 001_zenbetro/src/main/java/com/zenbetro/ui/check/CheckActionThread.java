package com.zenbetro.ui.check;

import java.awt.Cursor;
import java.lang.reflect.InvocationTargetException;

import javax.swing.Icon;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultTreeModel;

/**
 * This class is a helper thread which is used to execute a specified
 * runnable method and, optionally, if a correspondent tree node is set,
 * change the icon temporary and notify it to the given model.<p>
 * A typical example could look like:
 * <pre>
 * actionThread.startRunnable(node, new Runnable() {
 *     public void run() {
 *         doSomethingCool();
 *     }
 * });
 * </pre>
 * While <code>startRunnable</code> will be called the thread
 * tries to notify the model what the icon of <code>node</code>
 * has a changes. If it is necessary it will temporary
 * set the icon until the method <code>doSomethingCool()</code>
 * has terminated and then recovers the original icon and
 * notify this to the model again.
 * </p>
 *
 */
public class CheckActionThread extends Thread {
    /**
     * The job waiting for the worker, or null; read and cleared by the worker under this object's
     * lock, written by the synchronized startRunnable methods.
     */
    private Runnable runnable;
    private DefaultTreeModel model;
    private Icon icon;
    private JFrame frame;
    private boolean started = false;
    private CheckTreeNode target;
    private boolean restoreIcon = true;

    public CheckActionThread() {
        this(null, null, null);
    }

    public CheckActionThread(JFrame frame, DefaultTreeModel model, Icon waitIcon) {
        // A daemon thread, so a worker still waiting for work does not keep the JVM alive.
        this.setDaemon(true);
        this.model = model;
        this.icon = waitIcon;
        this.frame = frame;
    }

    public boolean isStarted() {
        return started;
    }

    public void setFrame(JFrame frame) {
        this.frame = frame;
    }

    public JFrame getFrame() {
        return frame;
    }

    public void setModel(DefaultTreeModel model) {
        this.model = model;
    }

    public DefaultTreeModel getModel() {
        return model;
    }

    public void setWaitIcon(Icon waitIcon) {
        this.icon = waitIcon;
    }

    public Icon getWaitIcon() {
        return icon;
    }

    public void run() {
        Icon oldIcon = null;
        Icon oldExpandIcon = null;

        try {
            // Waits for the next job forever; only an interrupt ends the loop.
            while (true) {
                Runnable runnable;
                CheckTreeNode target;
                boolean restoreIcon;
                synchronized(this) {
                    // Set on the first pass only after the lock is held, so a caller seeing true
                    // knows the worker is ready for a job.
                    started = true;
                    // A job handed over while the last one ran is still pending, so the worker
                    // waits only when there is none; startRunnable(null) leaves none.
                    while (this.runnable == null)
                        wait();
                    runnable = this.runnable;
                    target = this.target;
                    restoreIcon = this.restoreIcon;
                    this.runnable = null;
                }
                // The job runs outside the lock, so startRunnable, also from the event thread,
                // never waits for it and only leaves the next job pending.
                // The wait icon is swapped in only when target, model and icon are all set;
                // otherwise the job runs with no icon or cursor change.
                if (target != null && model != null && icon != null) {
                    oldIcon = target.getIcon();
                    oldExpandIcon = target.getExpandedIcon();
                    target.setIcon(icon);
                    target.setExpandedIcon(icon);
                    try {
                    // invokeAndWait makes the wait icon and cursor visible before the job
                    // starts; failures here are swallowed so the job still runs, but an
                    // interrupt ends the worker.
                    SwingUtilities.invokeAndWait(new Runnable() {
                        public void run() {
                            if (frame != null)
                                frame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

                            if (model != null)
                                model.nodeChanged(target);
                        }
                    });
                    } catch (InvocationTargetException e) {}
                    }
                try {
                    runnable.run();
                } catch (RuntimeException e) {
                    // Reported as an uncaught exception would be, but the worker lives on, and the
                    // icon and cursor are restored below.
                    getUncaughtExceptionHandler().uncaughtException(this, e);
                }
                if (target != null && model != null && icon != null) {
                    if (restoreIcon) {
                        target.setIcon(oldIcon);
                        target.setExpandedIcon(oldExpandIcon);
                    }
                    // invokeLater is enough here because nothing after it depends on the
                    // repaint being done.
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            if (frame != null)
                            frame.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));

                            if (model != null)
                                model.nodeChanged(target);
                        }
                    });
                }
            }
        } catch (InterruptedException exception) {}
    }

    /**
     * Starts a new process which runs the specified
     * runnable method.
     */
    public synchronized void startRunnable(Runnable toRun) {
        this.runnable = toRun;
        // Wakes the worker when it is waiting; a call made while a job runs leaves this one
        // pending for the worker, replacing any job still pending.
        notify();
    }

    /**
     * Starts a new process which runs the specified runnable method.
     * Before the runnable process will be started, the correspondent tree
     * node icon will be set to predefined one. While the method
     * is finished, the decision by <code>restoreIcon</code> will be done.
     * The parameter <code>restoreIcon</code> will be set to <code>true</code>.
     * @param node Will cause the thread to change the icon temporary and
     * notify model about these changes. Set this to <code>null</code>
     * so that no temporary icon will be set.
     * @param toRun The method which will be called.
     */
    public synchronized void startRunnable(CheckTreeNode node, Runnable toRun) {
        startRunnable(node, toRun, true);
    }

    /**
     * Starts a new process which runs the specified runnable method.
     * Before the runnable process will be started, the correspondent tree
     * node icon will be set to predefined one. While the method
     * is finished, the decision by <code>restoreIcon</code> will be done.
     * @param node Will cause the thread to change the icon temporary and
     * notify model about these changes. Set this to <code>null</code>
     * so that no temporary icon will be set.
     * @param toRun The method which will be called.
     * @param restoreIcon Set this to <code>true</code> that the correspondent
     * tree node gets back it's icon that was there before the
     * method has been started (after this is finished).
     */
    public synchronized void startRunnable(CheckTreeNode node, Runnable toRun, boolean restoreIcon) {
        // Target and restore flag are set under the same lock as the job, so the worker always
        // sees them together.
        this.target = node;
        this.restoreIcon = restoreIcon;
        startRunnable(toRun);
    }
}
