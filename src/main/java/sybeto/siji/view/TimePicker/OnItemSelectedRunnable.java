/*
 * When run, it passes the LoopView's getSelectedItem result to its onItemSelectedListener, which
 * must be non-null by then.
 */
package sybeto.siji.view.TimePicker;

public class OnItemSelectedRunnable implements Runnable{
    final LoopView loopView;
    
    OnItemSelectedRunnable(LoopView loopview)
    {
        loopView = loopview;
    }
    
    public final void run()
    {
        loopView.onItemSelectedListener.onItemSelected(loopView.getSelectedItem());
    }
}
