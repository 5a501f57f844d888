package dallevo.device;

import java.io.IOException;
import java.util.Vector;

import dallevo.event.AccelerationListener;
import dallevo.event.ButtonListener;

/**
 * Holds the acceleration and button listeners and delivers every event to them on the calling
 * thread, in the order they were registered. Raw acceleration is smoothed with a moving average
 * before it is delivered.
 */
public class Device {
    public static final int MOTION = 0;

	/**
	 * Only the first nsmoothacceldata slots of each row are ever written, so nsmoothacceldata must
	 * stay at or below this size.
	 */
	public final int maxnacceldata = 1000;
    public double[][] accelvector = new double[3][maxnacceldata];
    /**
     * Counts the samples received so far. Together with nsmoothacceldata it limits how many buffer
     * slots are averaged.
     */
    public int icountacceldata = 0;
    public int ismoothacceldata = 0;
    public int nsmoothacceldata = 5;

    /**
     * Separate buffer, counters and window for the NC stream, so its samples never mix with the
     * ones in accelvector.
     */
    public final int maxnnunacceldata = 1000;
    public double[][] nunaccelvector = new double[3][maxnnunacceldata];
    public int icountnunacceldata = 0;
    public int ismoothnunacceldata = 0;
    public int nsmoothnunacceldata = 5;
 

	protected boolean accelerationEnabled = true;

	protected Vector<AccelerationListener> accelerationlistener = new Vector<AccelerationListener>();
	protected Vector<ButtonListener> buttonlistener = new Vector<ButtonListener>();
	
	public void addAccelerationListener(AccelerationListener listener) {
		accelerationlistener.add(listener);
	}

	public void addButtonListener(ButtonListener listener) {
		buttonlistener.add(listener);
	}

	public void setAccelerationEnabled(boolean accelerationEnabled) throws IOException {
		this.accelerationEnabled = accelerationEnabled;
	}
	
	public void resetAccelerationFilters() {
	}

	
	/**
	 * Null input is ignored. Otherwise vector needs at least three entries (x, y, z).
	 */
	public void fireAccelerationEvent(final double[] vector) {
		
    	if (vector!=null) {
    		double[] mvector=new double[3];
    		// smooth data
    		if (icountacceldata++<0) icountacceldata=nsmoothacceldata;
    		// Writes into a ring buffer of nsmoothacceldata slots. When the write index reaches
    		// the window size it wraps back to 0.
    		for (int i=0;i<3;i++)  accelvector[i][ismoothacceldata]=vector[i];
    		ismoothacceldata++;
    		if (ismoothacceldata>=nsmoothacceldata) ismoothacceldata=0;
    		// Before the window has filled, only the samples received so far are averaged. Slots
    		// fill from 0 upward, so after two samples maxv is 2 and slots 0 and 1 hold them.
    		int maxv=Math.min(nsmoothacceldata,icountacceldata);
    		for (int j=0;j<maxv;j++) {
       			for (int i=0;i<3;i++) mvector[i]+=accelvector[i][j];
    		}
    		for (int i=0;i<3;i++) mvector[i]=mvector[i]/maxv;
			// Length of the smoothed vector. For example, (3, 4, 0) gives 5.
			double absvalue = Math.sqrt((mvector[0] * mvector[0]) + (mvector[1] * mvector[1])
					+ (mvector[2] * mvector[2]));
			final dallevo.event.AccelerationEvent event = new dallevo.event.AccelerationEvent(this, mvector[0],
					mvector[1], mvector[2], absvalue);
			for (int i = 0; i < accelerationlistener.size(); i++) {
				(accelerationlistener.get(i)).accelerationReceived(event);
    		}
    	}
	}

	/**
	 * Same smoothing as fireAccelerationEvent, using the nunaccel buffers. Listeners receive the
	 * result through NCaccelerationReceived.
	 */
	public void fireNCAccelerationEvent(final double[] vector) {
    	if (vector!=null) {
    		double[] mvector=new double[3];
    		// smooth data
    		if (icountnunacceldata++<0) icountnunacceldata=nsmoothnunacceldata;
    		for (int i=0;i<3;i++)  nunaccelvector[i][ismoothnunacceldata]=vector[i];
    		ismoothnunacceldata++;
    		if (ismoothnunacceldata>=nsmoothnunacceldata) ismoothnunacceldata=0;
    		int maxv=Math.min(nsmoothnunacceldata,icountnunacceldata);
    		for (int j=0;j<maxv;j++) {
       			for (int i=0;i<3;i++) mvector[i]+=nunaccelvector[i][j];
    		}
    		for (int i=0;i<3;i++) mvector[i]=mvector[i]/maxv;
			double absvalue = Math.sqrt((mvector[0] * mvector[0]) + (mvector[1] * mvector[1])
					+ (mvector[2] * mvector[2]));
			final dallevo.event.NCAccelerationEvent event = new dallevo.event.NCAccelerationEvent(this, mvector[0],mvector[1], mvector[2], absvalue);

			for (int i = 0; i < accelerationlistener.size(); i++) {
				(accelerationlistener.get(i)).NCaccelerationReceived(event);
    		}
    	}
	}

	/**
	 * Not smoothed. The length uses only vector[0] and vector[1], so two entries are enough. mode
	 * is passed through unchanged.
	 */
	public void fireNCjoystickEvent(final double[] vector,int mode) {
    	if (vector!=null) {
			double absvalue = Math.sqrt((vector[0] * vector[0]) + (vector[1] * vector[1]));
			final dallevo.event.NCjoystickEvent event = new dallevo.event.NCjoystickEvent(this, vector[0],vector[1], absvalue, mode);

			for (int i = 0; i < accelerationlistener.size(); i++) {
				accelerationlistener.get(i).NCjoystickReceived(event);
    		}
    	}
	}

	
	/**
	 * Message events go to the button listeners, not to the acceleration listeners.
	 */
	public void fireMsgEvent(String msg) {
		dallevo.event.MsgEvent event=new dallevo.event.MsgEvent(this, msg);
        for (int i=0;i<buttonlistener.size();i++) {
            (buttonlistener.get(i)).MsgReceived(event);
    	}
	}
	
	
	public void fireButtonPressedEvent(long button, int mode) {
	    dallevo.event.ButtonPressedEvent event = new dallevo.event.ButtonPressedEvent(this, button, mode);
		for (int i = 0; i < buttonlistener.size(); i++) {
		    (buttonlistener.get(i)).buttonPressReceived(event);
		}
	}
	
	public void fireButtonReleasedEvent(long button, int mode) {
        dallevo.event.ButtonReleasedEvent event = new dallevo.event.ButtonReleasedEvent(this, button, mode);
        for (int i = 0; i < buttonlistener.size(); i++) {
            (buttonlistener.get(i)).buttonReleaseReceived(event);
        }

 	}

	/**
	 * Motion start and stop events carry no data and go to the acceleration listeners.
	 */
	public void fireMotionStartEvent() {

        dallevo.event.MotionStartEvent event = new dallevo.event.MotionStartEvent(this);
        for (int i = 0; i < accelerationlistener.size(); i++) {
            (accelerationlistener.get(i)).motionStartReceived(event);
        }
	}

	public void fireMotionStopEvent() {

        dallevo.event.MotionStopEvent event = new dallevo.event.MotionStopEvent(this);

        for (int i = 0; i < accelerationlistener.size(); i++) {
            (accelerationlistener.get(i)).motionStopReceived(event);
        }
	}

}
