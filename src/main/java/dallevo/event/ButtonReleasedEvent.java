package dallevo.event;

import dallevo.device.Device;

/**
 * Button_released event
 * 
 *
 */

public class ButtonReleasedEvent extends ActionStopEvent {
    
    long button;
    int mode;
    
    /**
     * Button released event constructor
     * @param source
    */
   public ButtonReleasedEvent(Device source,long button,int mode) {
      // The source is the device that reported the release. button and mode are stored exactly as
      // given.
      super(source);
      this.button=button;
      this.mode=mode;
   }

    public long getButton() {
        return button;
    }
   public int getmode() {
       return mode;
   }

}
