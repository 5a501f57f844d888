package yyy.wii;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.Timer;
import anywheresoftware.b4j.objects.ButtonWrapper;
import anywheresoftware.b4j.objects.Form;
import anywheresoftware.b4j.objects.FxBA;
import anywheresoftware.b4j.objects.ImageViewWrapper;
import anywheresoftware.b4j.objects.LabelWrapper;
import anywheresoftware.b4j.objects.MenuItemWrapper;
import anywheresoftware.b4j.objects.NodeWrapper;
import anywheresoftware.b4j.objects.TextInputControlWrapper;

import b4j.example.cssutils;

import de.rwblinn.dialogsX.dialogsx;

import javafx.application.Application;
import javafx.scene.Node;
import javafx.scene.control.MenuItem;

public class main extends Application {
    public static BA ba = new FxBA("yyy.wii", "yyy.wii.main", null);
    public static wiihid activeWiimote, wiiHidSecondary;
    public static Form _filteredsamples;
    public static ButtonWrapper _mainbutton, _plotbutton;
    public static TextInputControlWrapper.TextAreaWrapper _textarea1;
    public static B4XViewWrapper _pane1;
    public static ImageViewWrapper _imageview1;
    public static LabelWrapper _batterylabel;
    public static LabelWrapper _led1label, _led2label, _led3label, _led4label;
    public static TextInputControlWrapper.TextFieldWrapper _bttextfield;
    public static LabelWrapper _irlbl;
    public static B4XViewWrapper.B4XBitmapWrapper _smoothedsamples;
    public static int _connectattempts;
    public static boolean _irenabled;
    public static boolean accelerationON, autoScaleY, accelRecording;
    public static float duration;
    public static dialogsx dialogWX;
    public static cssutils cssHelper;
    public static Timer sampleTimer;

    public static String _irlbl_action() throws Exception {
        MenuItemWrapper.ConcreteMenuItemWrapper sb;
        try {
            sb = new MenuItemWrapper.ConcreteMenuItemWrapper();
            sb = AbsObjectWrapper.ConvertToWrapper(sb, (MenuItem) Common.Sender(ba));
            // Menu text matching none of the prefixes leaves this false, which switches IR and
            // acceleration off.
            boolean rireact = false;
            if (sb.getText().startsWith("_Enable")) {
                rireact = true;
                // When not connected, Enable turns into false, so the pane is hidden and the label
                // keeps its colour.
                if (activeWiimote.connected) {
                    activeWiimote.invokeCommand("setInfraredCameraEnabled", new Object[] { rireact });
                    cssHelper._setstyleproperty(AbsObjectWrapper.ConvertToWrapper(new NodeWrapper.ConcreteNodeWrapper(),
                            (Node) _irlbl.getObject()), "-fx-background-color", "YellowGreen");
                } else
                    rireact = false;
            } else if (sb.getText().startsWith("_Disable")) {
                rireact = false;
                if (activeWiimote.connected)
                    activeWiimote.invokeCommand("setInfraredCameraEnabled", new Object[] { rireact });
                // Disable resets the colour even when no device is connected.
                cssHelper._setstyleproperty(AbsObjectWrapper.ConvertToWrapper(new NodeWrapper.ConcreteNodeWrapper(),
                        (Node) _irlbl.getObject()), "-fx-background-color", "Cornsilk");
            } else if (sb.getText().startsWith("_Set")) {
                // The current state is kept, so changing sensitivity does not show or hide the
                // pane.
                rireact = _irenabled;
                dialogWX._setslidermajortickunit(1.0);
                dialogWX._setslidersnaptoticks(true);
                dialogWX._setslidershowticklabels(true);
                String level = BA.NumberToString(dialogWX._sliderdialog("Set IR Sensor Sensitivity",
                        "Set Sensitivity Level (1=lowest, 6=highest)", 1.0, 6.0, 3.0));
                // The slider spans 1 to 6, so the values sent range from 1 to 36. For example, 4
                // sends 16. Each factor is truncated to int before multiplying, so 2.9 sends 4.
                if (level.length() > 0 && Common.IsNumber(level)) {
                    // the chosen level is sent squared
                    int i2 = (int) Double.parseDouble(level) * (int) Double.parseDouble(level);
                    activeWiimote.invokeRemoteCommand("setirLevel", new Object[] { i2 });
                }
            } else if (sb.getText().startsWith("_Plot")) {
                // Plot and Hide only show or hide the pane; no command is sent to the device.
                rireact = true;
            } else if (sb.getText().startsWith("_Hide")) {
                rireact = false;
            }

            // Both flags always follow rireact. The pane is hidden only while autoScaleY is also
            // false.
            accelerationON = rireact;
            _irenabled = rireact;
            if (accelerationON) {
                applyDuration(duration);
                showIrPane(true);
            } else
            if (Common.Not(accelerationON) && Common.Not(autoScaleY))
                showIrPane(false);
        } catch (Exception e1) {
            ba.setLastException(e1);
            Common.LogImpl("21966122", "IRlbl: " + Common.LastException(ba).getMessage(), 0);
        }
        return "";
    }

    public static String _irlbl_mouseclicked(NodeWrapper.MouseEventWrapper eventArgsWrapper) throws Exception{
        try {

            boolean rireact = false;

            // Only the primary button toggles; other clicks change nothing.
            if (eventArgsWrapper.getPrimaryButtonPressed()) {
                // Toggles from _irenabled, the same flag the menu handler sets, so menu and label
                // stay in step.
                rireact = Common.Not(_irenabled);
                if (activeWiimote.connected)
                    activeWiimote.invokeCommand("setInfraredCameraEnabled", new Object[] { rireact });
                // The colour follows the new state even when no device is connected.
                if (rireact)
                    cssHelper._setstyleproperty(AbsObjectWrapper.ConvertToWrapper(new NodeWrapper.ConcreteNodeWrapper(),
                            (Node) _irlbl.getObject()), "-fx-background-color", "YellowGreen");
                else
                    cssHelper._setstyleproperty(AbsObjectWrapper.ConvertToWrapper(new NodeWrapper.ConcreteNodeWrapper(),
                            (Node) _irlbl.getObject()), "-fx-background-color", "Cornsilk");

                accelerationON = rireact;
                _irenabled = rireact;
                if (accelerationON) {
                    applyDuration(duration);
                    showIrPane(true);
                } else
                if (Common.Not(accelerationON) && Common.Not(autoScaleY))
                    showIrPane(false);

            }
        } catch (Exception e1) {
            ba.setLastException(e1);
            Common.LogImpl("21900566", BA.ObjectToString(Common.LastException(ba)), 0);
        }
        return "";
    }

    public static String _led1label_mouseclicked(NodeWrapper.MouseEventWrapper eventArgsWrapper) throws Exception{
    int i;
    // Ignored until the Wiimote is initialized; the label state is not touched.
    if (activeWiimote.initialized) {
        // The LED values double per label: 1, 2, 4, 8.
        i = 1;
        activeWiimote.invokeRemoteCommand("toggleLED", new Object[] { i });
        setLedState(_led1label, true);
        refreshIndicators("");
    }
    return "";
    }

    public static String _led2label_mouseclicked(NodeWrapper.MouseEventWrapper eventArgsWrapper) throws Exception{
    int i;
    if (activeWiimote.initialized) {
        i = 2;
        activeWiimote.invokeRemoteCommand("toggleLED", new Object[] { i });
        setLedState(_led2label, true);
        refreshIndicators("");
    }
    return "";
    }

    public static String _led3label_mouseclicked(NodeWrapper.MouseEventWrapper eventArgsWrapper) throws Exception{
    int i;
    if (activeWiimote.initialized) {
        // Label 3 sends 4, not 3.
        i=4;
        activeWiimote.invokeRemoteCommand("toggleLED", new Object[] { i });
        setLedState(_led3label, true);
        refreshIndicators("");
    }
    return "";
    }

    public static String _led4label_mouseclicked(NodeWrapper.MouseEventWrapper eventArgsWrapper) throws Exception{
    // Label 4 sends 8, not 4.
    int i=8;
    if (activeWiimote.initialized ) {
        activeWiimote.invokeRemoteCommand("toggleLED", new Object[]{i});
        setLedState(_led4label, true);
        refreshIndicators("");
    }
    return "";
    }

    public static String _mainbutton_action() throws Exception{
        MenuItemWrapper.ConcreteMenuItemWrapper sb;
        String idString="";
        try {
            sb = new MenuItemWrapper.ConcreteMenuItemWrapper();
            sb =AbsObjectWrapper.ConvertToWrapper(sb, (MenuItem)Common.Sender(ba));
             // A running session is stopped first. With the text "Stop Wiimote", the click goes to
             // teardown and the label ends as "Start Wiimote" before the new mode is chosen.
             if (_mainbutton.getText().equals("Stop Wiimote")) {
                    _mainbutton_click(); //reset to standby properly
             }
            if (sb.getText().startsWith("_Start Wiimote"))
                _mainbutton.setText("Start Wiimote");

            else if (sb.getText().startsWith("_Search Wiimotes")) {
                _mainbutton.setText("Search Wiimotes");
                _mainbutton.setTag(1);
            }
            else if (sb.getText().startsWith("_Search Wiimote->")) {
                _mainbutton.setText("Search Wiimote");
                }
            else if (sb.getText().startsWith("_Connect Wiimote"))
                _mainbutton.setText("Connect Wiimote");
             else if (sb.getText().startsWith("_Stop Connecting"))
                    _mainbutton.setText("Stop Wiimote");
             else if (sb.getText().startsWith("_Exit")) {
                 idString = "Are you sure to close and exit?";
                 // A plot button tag of 5 adds the unsaved-data warning. For example, the dialog
                 // then reads "There may be some recorded data not yet saved! Are you sure to
                 // close and exit?".
                 if (5.0 == BA.ObjectToNumber(_plotbutton.getTag()))
                     idString = "There may be some recorded data not yet saved! " + idString;
                 if (dialogWX._confirmationdialog("Close and Exit",idString,"Confirm")) {
                    _mainbutton.setText("Stop Wiimote");
                    _mainbutton_click(); //reset to standby properly
                    Common.ExitApplication();
                 }
                 // Exit never reaches the click at 211. If it is declined, a session already
                 // stopped at 183 stays stopped.
                 return "";
            }

            // The label text set above picks the branch in the state machine.
            _mainbutton_click();
        } catch (Exception e1) {
            ba.setLastException(e1);
            Common.LogImpl("2393244", BA.ObjectToString(Common.LastException(ba)), 0);
        };
        return "";
    }

    public static void _mainbutton_click() throws Exception{
        // Runs synchronously up to the first Sleep or WaitFor, then returns; the rest runs on
        // later resumes.
        new ResumableSub_MainButton_Click(null).resume(ba, null);
    }
    /**
     * State machine behind the main button; the button's text, not a separate flag, picks the
     * path. "Start…" checks status, "Search …" searches, "Connect …" connects, and any other text
     * ("Stop Wiimote", "Searching Wiimote", "Connecting Wiimote") falls into the teardown at 32.
     * Clicking during a search or connect therefore stops it.
     */
    public static class ResumableSub_MainButton_Click extends BA.ResumableSub {
        public ResumableSub_MainButton_Click(main parent) {
            this.parent = parent;
        }
        main parent;
        String _btaddress = "";
        boolean _rbool=false;

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                try {
                    switch (state) {
                        case -1:
                            return;

                        case 0:
                            state = 1;
                            break;

                        case 1:
                            // The 48 is overwritten at once; the effect is to arm catchState 47,
                            // so any exception below is logged once and the sub then ends.
                            state = 48;
                            catchState = 47;
                            state = 3;
                            break;

                        case 3:
                            state = 4;
                            catchState = 47;
                            break;
                        case 4:
                            state = 45;
                            if (_mainbutton.getText().startsWith("Start")) {
                                state = 6;
                                break;
                            }
                            else if (_mainbutton.getText().startsWith("Search ")) {
                                state = 18;
                                break;
                            }
                            else if (_mainbutton.getText().startsWith("Connect ")) {
                                state = 26;
                                break;
                            }
                            else {
                                state = 32;
                                break;
                            }

                        case 6:
                            state = 7;
                            _mainbutton.setText("Searching Wiimote");
                            break;

                        case 7:
                            state = 16;
                            // If refreshStatus is false, the label stays "Searching Wiimote", so
                            // the next click tears down.
                            if (refreshStatus()) {
                                state = 9;
                            }
                            break;

                        case 9:
                            state = 10;
                            break;

                        case 10:
                            state = 15;
                            if (wiiHidSecondary.deviceCount > 0) {
                                state = 12;
                            }
                            else {
                                state = 14;
                            }
                            break;

                        case 12:
                            state = 15;
                            _mainbutton.setText("Connect Wiimote");
                            break;

                        case 14:
                            state = 15;
                            _mainbutton.setText("Search Wiimote");
                            break;

                        case 15:
                            state = 16;
                            break;

                        case 16:
                            state = 45;
                             // Resetting the tag to 0 means later searches use the text field
                             // until the menu sets 1 again.
                             _mainbutton.setTag(0);
                            break;

                        case 18:
                            state = 19;
                            _mainbutton.setText("Searching Wiimote");
                            // Returning here yields for 500 ms so the "Searching" label can show;
                            // the resume enters at 49, which continues at 19.
                            Common.Sleep(ba, this, 500);
                            state = 49;
                            return;
                        case 19:
                            state = 24;
                            // Tag 1, set by the "_Search Wiimotes" menu item, searches with an
                            // empty address; any other tag uses the text field.
                            if (1.0 == BA.ObjectToNumber(_mainbutton.getTag())) {
                                state = 21;
                            }
                            else {
                                state = 23;
                            }
                            break;

                        case 21:
                            state = 24;
                            startSearchWii("");
                            break;

                        case 23:
                            state = 24;
                            startSearchWii(_bttextfield.getText());
                            break;

                        case 24:
                            state = 45;

                            break;

                        case 26:
                            state = 27;
                            _mainbutton.setText("Connecting Wiimote");
                            // The field is rewritten unchanged; '*' is stripped only from the copy
                            // passed to connectWii, so the field keeps it.
                            _btaddress = _bttextfield.getText();
                            _bttextfield.setText(_btaddress);
                            _btaddress = _btaddress.replace("*","");
                            Common.Sleep(ba, this, 500);
                            state = 50;
                            return;
                        case 27:
                            state = 30;
                            // On failure the label stays "Connecting Wiimote", so the next click
                            // runs the teardown.
                            if (_rbool) {
                                state = 29;
                            }
                            break;

                        case 29:
                            state = 30;
                            _mainbutton.setText("Stop Wiimote");
                            _batterylabel.setVisible(true);
                            sampleTimer.setEnabled(true);
                            // Paired with the -1 at 435. Each successful connect without a
                            // teardown leaves the window one pixel wider.
                            _filteredsamples.setWindowWidth(_filteredsamples.getWindowWidth()+1.0);
                            _bttextfield.setTooltipText("BT Address of Wiimote Connected");
                                cssHelper._setstyleproperty(AbsObjectWrapper.ConvertToWrapper(new NodeWrapper.ConcreteNodeWrapper(),
                                        (Node) _mainbutton.getObject()), "-fx-text-fill", "Blue");
                            break;

                        case 30:
                            state = 45;
                            break;

                        case 32:
                            state = 33;
                            break;

                        case 33:
                            state = 38;
                            // closeWii runs only when _connectattempts is exactly 1 and the device
                            // is connected; the UI reset below runs in every case.
                            if (_connectattempts==1) {
                                if (activeWiimote.connected)  {
                                    state = 35;
                                }
                            }
                            break;

                        case 35:
                            state = 38;
                            closeWii(-1);
                            break;

                        case 38:
                            state = 39;
                            _batterylabel.setVisible(false);
                            autoScaleY = false;
                            accelerationON = false;
                            accelRecording = false;
                            showIrPane(false);
                            sampleTimer.setEnabled(false);
                            Common.SetSystemProperty("com.sun.javafx.isEmbedded", "false");
                            Common.SetSystemProperty("com.sun.javafx.touch", "false");
                            Common.SetSystemProperty("com.sun.javafx.virtualKeyboard", "javafx");
                            break;

                        case 39:
                            state = 44;
                            // A plot button tag of 1 runs its click handler before the view is
                            // restored.
                            if (1.0 == BA.ObjectToNumber(_plotbutton.getTag())) {
                                state = 41;
                            }
                            break;

                        case 41:
                            state = 44;
                            _plotbutton_click();
                            break;

                        case 44:
                            state = 45;
                            _imageview1.setVisible(true);
                            _textarea1.setVisible(false);
                            _pane1.setVisible(true);
                            _pane1.RemoveAllViews();
                            _imageview1.SetImage(_smoothedsamples.getObject());
                            // The image is laid over the pane at the text area's current size.
                            _pane1.AddView(_imageview1.getObject(), 0.0, 0.0, _textarea1.getWidth(), _textarea1.getHeight());
                            _pane1.BringToFront();
                            cssHelper._setstyleproperty(AbsObjectWrapper.ConvertToWrapper(new NodeWrapper.ConcreteNodeWrapper(),
                                    (Node) _mainbutton.getObject()), "-fx-text-fill", "Black");
                            cssHelper._setstyleproperty(AbsObjectWrapper.ConvertToWrapper(new NodeWrapper.ConcreteNodeWrapper(),
                                    (Node) _mainbutton.getObject()), "-fx-background-color", "lightgray");
                            _bttextfield.setTooltipText("Give BT Address or ID# of Wiimote to Connect");
                            _filteredsamples.setWindowWidth(_filteredsamples.getWindowWidth()-1.0);
                            _mainbutton.setText("Start Wiimote");

                            break;

                        case 45:
                            state = 48;
                            break;
                        // catchState is cleared so a failure while logging is rethrown rather than
                        // looping back here.
                        case 47:  // error handler
                            state = 48;
                            catchState = 0;
                            Common.LogImpl("2458832", "MainButton:" + Common.LastException(ba).getMessage(), 0);
                            break;
                        case 48:
                            state = -1;
                            catchState = 0;
                            break;

                        case 49:  // after the search pause
                            state = 19;
                            break;
                        case 50:  // after the connect pause
                            state = 27;
                            // Resumes at 51 with the "complete" result; result[0] must be a
                            // Boolean or the cast throws into the handler at 47.
                            Common.WaitFor("complete", ba, this, connectWii(_btaddress));
                            state = 51;
                            return;
                        case 51:  // connect result
                            state = 27;
                            _rbool = (boolean) result[0];
                            break;

                        default:
                            break;
                    }
                } catch (Exception e1) {
                    // catchState 0 means no handler is armed (before case 1, or inside the handler
                    // itself), so the exception goes to the caller of resume.
                    if (catchState == 0)
                        throw e1;
                    state = catchState;
                    ba.setLastException(e1);
                }
            }
        }
    }

}
