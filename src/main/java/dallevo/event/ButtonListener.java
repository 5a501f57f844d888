package dallevo.event;

import java.util.EventListener;

public interface ButtonListener extends EventListener {
	void buttonPressReceived(ButtonPressedEvent event);

	void buttonReleaseReceived(ButtonReleasedEvent event);

	void MsgReceived(MsgEvent event);
}
