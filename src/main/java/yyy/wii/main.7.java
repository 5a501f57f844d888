package yyy.wii;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.B4XCanvas;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4j.objects.FxBA;
import anywheresoftware.b4j.objects.JFX;
import anywheresoftware.b4j.objects.NodeWrapper;
import anywheresoftware.b4j.objects.TextInputControlWrapper;

import javafx.application.Application;
import javafx.scene.text.Font;
import javafx.scene.text.TextAlignment;

@SuppressWarnings("deprecation")
public class main extends Application {

	public static BA ba = new FxBA("yyy.wii", "yyy.wii.main", null);
	public static JFX jfx;
	public static B4XViewWrapper.XUI xui;
	public static TextInputControlWrapper.TextAreaWrapper _textarea1;
	public static TextInputControlWrapper.TextAreaWrapper _statustextarea;
	public static boolean extensionSwitchPending;
	public static B4XCanvas canvas;

	// Pane2 para multi‑tile IR bounds
	public static B4XCanvas[] pane2Canvases;

	// Canvas base y overlay de Pane2
	public static B4XCanvas pane2BaseCanvas;
	public static B4XCanvas pane2OverlayCanvas;
	
	public static float ncWindowSize;
	public static float duration;
	
	// Globales para Pane1 (aceleración)
	public static double canvasWidth, canvasHeight, lastAccelX, lastAccelY;
	
	public static boolean plotReady;
	public static boolean ncAccelRecording;
	
	
	// Tamaño del área de dibujo de Pane2
	public static double irRangeMin;
	public static double irHeight;
	
	public static B4XViewWrapper _pane1;
	public static B4XViewWrapper _pane2irjs;

	public static double angleRoll, anglePitch;
	
	// Área izquierda (verde) de Pane2
	public static boolean leftAreaVisible;

	// Área del joystick (azul) de Pane2
	public static boolean stickAreaVisible;
	

	
	/**
	 * Inputs of 16 characters or more have ':', '-' and '.' stripped first, so "00:11:22:33:44:55"
	 * becomes "001122334455". A 12-character result is then split into six pairs joined by the
	 * delimiter. Any other length is returned as it stands. On an exception, including a null mac,
	 * the error is logged and mac is returned unchanged.
	 */
	public static String formatMacAddress(String mac, String delimiter) throws Exception {
		try {
			String result = mac;
			if (result.length() >= 16){
				result = mac.replace(":", "").replace("-", "").replace(".", "");
			}
			if (result.length() == 12) {
				StringBuilder formattedMac = new StringBuilder();
				// The loop takes the pairs ending at 2, 4, ..., 12, and no delimiter is added
				// after the last pair.
				for (int i = 2; i <= 12; i += 2) {
					formattedMac.append(result.substring(i - 2, i));
					if (i != 12) formattedMac.append(delimiter);
				}
				return formattedMac.toString();
			}
			return result;
		} catch (Exception x) {
			ba.setLastException(x);
			Common.LogImpl("25439506", "hex2mac:" + BA.ObjectToString(Common.LastException(ba)), 0);
			return mac;
		}
	}
	
	public static String _imageview1_mouseclicked(NodeWrapper.MouseEventWrapper l) throws Exception{
		robot();
		return "";
	}

	/**
	 * Rebuilds the acceleration plot at the current size of _textarea1. win sets the scale labels,
	 * which read +win at the top and -win at the bottom. Returns false after storing the exception
	 * in ba when drawing fails.
	 */
	public static boolean drawAccelPlot(int win) throws Exception{
		B4XCanvas.B4XRect r = new B4XCanvas.B4XRect();
		try {
			canvasWidth = _textarea1.getWidth();
			canvasHeight = _textarea1.getHeight();
			// Existing views are removed first so the re-initialised canvas does not pile up on
			// the old one.
			_pane1.RemoveAllViews();
			canvas.Initialize(ba, _pane1);
			canvas.Resize(canvasWidth, canvasHeight);
			r.Initialize((float)0,(float)0,(float)(canvasWidth),(float)(canvasHeight));
			canvas.ClearRect(r);
			canvas.DrawRect(r,xui.Color_ARGB(232,16,16,16),true,(float) (1));
			ncWindowSize = (float)(win);
			// Nunchuk legends and the centre line follow extensionSwitchPending at the time of
			// this call.
			ncAccelRecording = extensionSwitchPending;
            
			 if (plotReady || ncAccelRecording) {
				// Línea base en el centro
				 canvas.DrawLine((float) 0,(float) (canvasHeight / 2), 
				              (float) canvasWidth, (float) (canvasHeight / 2), xui.Color_White, 1);  
			 }
			 
			  // LEYENDAS Wiimote
			 if (plotReady) {

				 canvas.DrawText("ax --",100d, 15d,
			         (B4XViewWrapper.B4XFont) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper.B4XFont(),
			         (Font)(JFX.DefaultFont(14).getObject())),
			         xui.Color_Red, BA.getEnumFromString(TextAlignment.class, "LEFT"));
				 
				 canvas.DrawText("ay --", 200d, 15d, 
				        (B4XViewWrapper.B4XFont) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper.B4XFont(),
				        (Font) JFX.DefaultFont(14)
				          .getObject()), xui.Color_Blue, BA.getEnumFromString(TextAlignment.class, 
				          "LEFT"));
				 
				 canvas.DrawText("az --", 300d, 15d, 
				        (B4XViewWrapper.B4XFont) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper.B4XFont(),
				        (Font) JFX.DefaultFont(14)
				          .getObject()),xui.Color_Green, BA.getEnumFromString(TextAlignment.class, 
				          "LEFT"));
				 
				 
		        }

            // LEYENDAS Nunchuk (solo cuando ncAccelRecording=true)
			if (ncAccelRecording) {

				canvas.DrawText("Nunchuk ax --",100d, (double)canvasHeight - 5,
			         (B4XViewWrapper.B4XFont) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper.B4XFont(),
			         (Font)(JFX.DefaultFont(14).getObject())),
			         xui.Color_Magenta, BA.getEnumFromString(TextAlignment.class, "LEFT"));
				 
				 canvas.DrawText("ay --", 250d, (double)canvasHeight - 5, 
				        (B4XViewWrapper.B4XFont) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper.B4XFont(),
				        (Font) JFX.DefaultFont(14)
				          .getObject()),
				          xui.Color_Cyan, BA.getEnumFromString(TextAlignment.class, 
				          "LEFT"));
				 
				 canvas.DrawText("az --", 350d, (double)canvasHeight - 5, 
				        (B4XViewWrapper.B4XFont) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper.B4XFont(),
				        (Font) JFX.DefaultFont(14)
				          .getObject()),
				          xui.Color_Yellow, BA.getEnumFromString(TextAlignment.class, 
				          "LEFT"));
				 
				 
		        }
            
            // Etiquetas de escala verticales
			canvas.DrawText((BA.NumberToString(ncWindowSize)), 5, 15, 
			        (B4XViewWrapper.B4XFont) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper.B4XFont(),
			        (Font) JFX.DefaultFont(14)
			          .getObject()),
			          xui.Color_White, BA.getEnumFromString(TextAlignment.class, 
			          "LEFT"));
			  
			canvas.DrawText((BA.NumberToString(-ncWindowSize)), 5, 
					   (double)canvasHeight - 5, 
			        (B4XViewWrapper.B4XFont) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper.B4XFont(),
			        (Font) JFX.DefaultFont(14)
			          .getObject()),
			          xui.Color_White, BA.getEnumFromString(TextAlignment.class, 
			          "LEFT"));
			 
			  
			  // The last plotted point is reset to zero together with the redrawn background.
			  lastAccelX = 0; lastAccelY = 0;
			
			  return true;
		}catch (Exception x) {
		  ba.setLastException(x);
		  return false;
		}
	}
	
	
	/**
	 * Fits the IR pane over the status text area and redraws its layers. Returns false and logs
	 * when any step throws.
	 */
	public static boolean initIrPane(float tsec) throws Exception{

		try{

			_pane2irjs.setLeft(_statustextarea.getLeft());
			_pane2irjs.setWidth(_statustextarea.getWidth());
			_pane2irjs.setTop(_statustextarea.getTop());
			_pane2irjs.setHeight(_statustextarea.getHeight());
			
			// irRangeMin and irHeight are the drawable width and height, one less than the status
			// text area's size. Every later rectangle and axis is measured from them.
			irRangeMin = _statustextarea.getWidth()-1;
			irHeight = _statustextarea.getHeight()-1;
			
			if (_pane2irjs.IsInitialized()) {
				// This clears the previous canvases before new ones are added, so repeated calls
				// after a resize do not stack layers.
				_pane2irjs.RemoveAllViews();  // Limpia canvases anteriores para resize
			}
			
			B4XCanvas.B4XRect rr = new B4XCanvas.B4XRect();
			rr.Initialize((float) 0, (float) 0, (float) irRangeMin, (float) irHeight);
			// All four tile canvases cover the whole pane, each with a faint fill of alpha 10 out
			// of 255.
			for (int i = 0; i <= 3; i++) {
				pane2Canvases[i].Initialize(ba, _pane2irjs);
				pane2Canvases[i].Resize(irRangeMin, irHeight);
				pane2Canvases[i].ClearRect(rr);
				
				pane2Canvases[i].DrawRect(rr, xui.Color_ARGB(10, 0, 0, 0), true, 1);
			}
			
			// Canvas base y overlay
			pane2BaseCanvas.Initialize(ba, _pane2irjs);
			pane2BaseCanvas.Resize(angleRoll, anglePitch);
			
			// The overlay canvas is added to the pane after the base canvas, so it is layered
			// above it. Both are added after the four tile canvases.
			pane2OverlayCanvas.Initialize(ba, _pane2irjs);
			// The overlay canvas is sized one pixel smaller per axis than irRangeMin and irHeight.
			angleRoll = _statustextarea.getWidth()-2;
			anglePitch = _statustextarea.getHeight()-2;
			pane2OverlayCanvas.Resize(angleRoll, anglePitch);
			

			pane2BaseCanvas.ClearRect(rr);
			pane2OverlayCanvas.ClearRect(rr);
			
			// Base semi-transparente permanente
			pane2OverlayCanvas.DrawRect(rr,xui.Color_ARGB(10, 0, 0, 0), true, 1);  // 10/255 ≈ 4%
			
			
			pane2BaseCanvas.DrawRect(rr,xui.Color_ARGB(10, 0, 0, 0), true, 1);  // 10/255 ≈ 4%
			

			duration = tsec;
			
			// The same flag that turns on the nunchuk legends in drawAccelPlot decides whether the
			// stick area is drawn.
			stickAreaVisible = extensionSwitchPending;
			
			// Área cuadrada a la derecha con ejes X/Y y círculo central
			if (stickAreaVisible) {
				// The stick square has side irHeight and sits at the right edge, spanning x from
				// irRangeMin - irHeight to irRangeMin. For a 401x201 text area that is x 200..400,
				// centred at (300, 100).
				rr.Initialize((float) (irRangeMin - irHeight), (float) 0, (float) irRangeMin, (float) irHeight);
				pane2OverlayCanvas.DrawRect(rr, xui.Color_ARGB(192, 0, 0, 255), true, 2);
				
				pane2OverlayCanvas.DrawLine((float) (irRangeMin - irHeight), (float) (irHeight / 2),
						(float) irRangeMin, (float) (irHeight / 2), xui.Color_White, 2);
				pane2OverlayCanvas.DrawLine((float) (irRangeMin - irHeight / 2), (float) 0,
						(float) (irRangeMin - irHeight / 2), (float) irHeight, xui.Color_White, 2);
				// The circle radius scales with the pane width rather than the square's side, so a
				// 400-wide pane gives a 40-pixel circle.
				pane2OverlayCanvas.DrawCircle((float) (irRangeMin - irHeight / 2), (float) (irHeight / 2),
						(float) (irRangeMin * 0.1), xui.Color_White, false, 2);
				
				pane2OverlayCanvas.DrawText("X", irRangeMin * 0.97, irHeight / 2 - 5,
						(B4XViewWrapper.B4XFont) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper.B4XFont(),
						(Font) JFX.DefaultFont(16).getObject()),
						xui.Color_Red, BA.getEnumFromString(TextAlignment.class, "LEFT"));
				
				pane2OverlayCanvas.DrawText("-X", irRangeMin - irHeight + irRangeMin * 0.01, irHeight / 2 - 5,
						(B4XViewWrapper.B4XFont) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper.B4XFont(),
						(Font) JFX.DefaultFont(16).getObject()),
						xui.Color_Red, BA.getEnumFromString(TextAlignment.class, "LEFT"));
				
				pane2OverlayCanvas.DrawText("Y", irRangeMin - irHeight / 2 + 2, 15,
						(B4XViewWrapper.B4XFont) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper.B4XFont(),
						(Font) JFX.DefaultFont(16).getObject()),
						xui.Color_Red, BA.getEnumFromString(TextAlignment.class, "LEFT"));
				
				pane2OverlayCanvas.DrawText("-Y", irRangeMin - irHeight / 2 + 2, irHeight - 5,
						(B4XViewWrapper.B4XFont) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper.B4XFont(),
						(Font) JFX.DefaultFont(16).getObject()),
						xui.Color_Red, BA.getEnumFromString(TextAlignment.class, "LEFT"));
			}
			
			// Área izquierda con cruz central
			if (leftAreaVisible) {
				// The left area fills whatever width the stick square leaves, so with the same
				// sizes it spans x 0..200 with its cross at x 100.
				rr.Initialize((float) 0, (float) 0, (float) (irRangeMin - irHeight), (float) irHeight);
				pane2OverlayCanvas.DrawRect(rr, xui.Color_ARGB(192, 0, 255, 0), true, 2);
				
				pane2OverlayCanvas.DrawLine((float) 0, (float) (irHeight / 2),
						(float) (irRangeMin - irHeight), (float) (irHeight / 2), xui.Color_White, 2);
				pane2OverlayCanvas.DrawLine((float) ((irRangeMin - irHeight) / 2), (float) 0,
						(float) ((irRangeMin - irHeight) / 2), (float) irHeight, xui.Color_White, 2);
			}
			
			return true;
	
		}catch(Exception x){
			
			ba.setLastException(x);
			Common.LogImpl("23276856", "initirjs: " + Common.LastException(ba).getMessage(), 0);
			
			return false;
		}

		
	}

}
