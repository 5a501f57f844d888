package yyy.wii;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4j.objects.FxBA;

import java.awt.GridLayout;
import java.lang.reflect.Method;
import java.util.HashMap;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JWindow;
import javax.swing.SwingUtilities;

/**
 * A small on-screen keyboard window. It never takes the focus, so the keys it types through the
 * robot go to the window that had it.
 */
public class vkeyboard extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    public static HashMap<String, Method> htSubs;
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new FxBA("yyy.wii", "yyy.wii.vkeyboard", this);
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            this.ba.htSubs = htSubs;
        }
        if (BA.isShellModeRuntimeCheck(ba))
            this.getClass().getMethod("_class_globals", yyy.wii.vkeyboard.class).invoke(this, new Object[] {null});
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }

    public anywheresoftware.b4a.keywords.Common __c = null;
    public boolean _isinitialized = false;
    public JWindow window = null;

public String _class_globals() throws Exception{
_isinitialized = false;
return "";
}
public String _initialize(BA _ba) throws Exception{
innerInitialize(_ba);
SwingUtilities.invokeAndWait(() -> {
    window = new JWindow();
    window.setFocusableWindowState(false);
    window.setAlwaysOnTop(true);
    JPanel keys = new JPanel(new GridLayout(4, 10));
    for (char c : "1234567890QWERTYUIOPASDFGHJKL\bZXCVBNM \n".toCharArray()) {
        // every key is its own key code: letters, digits, \b Backspace, space Space, \n Enter
        int code = c;
        JButton key = new JButton(c == '\b' ? "<-" : c == '\n' ? "Enter" : c == ' ' ? "Space" : String.valueOf(c));
        key.setFocusable(false);
        key.addActionListener(e -> {
            try {
                main.robot.RobotKeyPressByKeyCode(code);
                main.robot.RobotKeyReleaseByKeyCode(code);
            } catch (Exception x) {
                ba.setLastException(x);
            }
        });
        keys.add(key);
    }
    window.add(keys);
    window.pack();
});
_isinitialized = true;
return "";
}
public String _setvisible(boolean _show) throws Exception{
SwingUtilities.invokeLater(() -> window.setVisible(_show));
return "";
}
@Override
public Object callSub(String method, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
return BA.SubDelegator.SubNotFound;
}
}
