package yyy.wii;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.B4XCanvas;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4j.objects.ImageViewWrapper;

import b4j.example.bitmapcreator;

import java.lang.reflect.Method;
import java.util.HashMap;

import javafx.scene.Node;
import javafx.scene.text.TextAlignment;

/**
 * Shows a number as a row of digit views. Each view holds one tall bitmap with 0 to 9 stacked
 * vertically, and moving it up shows a different digit through the panel.
 */
public class animatedcounter extends B4AClass.ImplB4AClass implements BA.SubDelegator{

	public static HashMap<String, Method> htSubs;

	/**
	 * The sub table is loaded once and then shared by every instance.
	 */
	private void innerInitialize(BA _ba) throws Exception {
		if (ba == null) {
			ba = new anywheresoftware.b4j.objects.FxBA("yyy.wii", "yyy.wii.animatedcounter", this);
			if (htSubs == null) {
				ba.loadHtSubs(this.getClass());
				htSubs = ba.htSubs;
			}
			ba.htSubs = htSubs;

		}
		if (BA.isShellModeRuntimeCheck(ba)) {
			this.getClass().getMethod("_class_globals", animatedcounter.class).invoke(this, new Object[] {null});
		}else {
			ba.raiseEvent2(null, true, "class_globals", false);
		}
	}

	public anywheresoftware.b4a.keywords.Common __c = null;
	public String _eventname = "";
	public Object _callback = null;
	public B4XViewWrapper _mbase = null;
	public B4XViewWrapper.XUI _xui = null;
	public List _digitviews = null;
	public int _digits = 0;
	public B4XViewWrapper _labelview = null;
	public List _digitvalues = null;
	public int _digitheight = 0;
	public int _digitwidth = 0;
	public int _duration = 0;
	public B4XViewWrapper.B4XBitmapWrapper _fadebitmap = null;
	public B4XViewWrapper _imageholder = null;
	public Object _savedtag = null;
	public b4j.example.cssutils _csshelper = null;
	public b4j.example.dateutils _datehelper = null;
	public main _main = null;
	public yyy.wii.xuiviewsutils _xuihelper = null;
	public String  _base_resize(double _width,double _height) throws Exception{
int _i = 0;
B4XViewWrapper.B4XBitmapWrapper _bmp = null;
int _j = 0;
B4XViewWrapper _iv = null;
_mbase.GetView((int) (0)).SetLayoutAnimated((int) (0),(double) (0),(double) (0),_width,_height);
_imageholder.SetLayoutAnimated((int) (0),(double) (0),(double) (0),_width,_height);
// The fade bitmap is stretched over the whole area. Its view was added last, so it is drawn above
// the digits.
_imageholder.SetBitmap((Object)(_fadebitmap.Resize((int) (_width),(int) (_height),anywheresoftware.b4a.keywords.Common.False).getObject()));
_digitheight = (int) (_height);
// The width is split evenly between the digits. For example, width 300 with 3 digits gives 100
// each.
_digitwidth = (int) (_width/(double)_digits);
_bmp = new B4XViewWrapper.B4XBitmapWrapper();
_bmp = _createdigitbitmap(_labelview);
// digit views are laid out from right to left
_i = (int) (_width);
{
final int step6 = 1;
final int limit6 = (int) (_digitviews.getSize()-1);
for (_j = (int) (0) ; (step6 > 0 && _j <= limit6) || (step6 < 0 && _j >= limit6); _j = ((int)(0 + _j + step6)) ) {
_iv = new B4XViewWrapper();
_iv = (B4XViewWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), _digitviews.Get(_j));
// x moves left before each placement, so index 0, the least significant digit, is rightmost. With
// width 300 and digit width 100, j=0 sits at 200, j=1 at 100 and j=2 at 0.
_i = (int) (_i-_digitwidth);
// The view is ten digits tall, and its top is shifted so the current digit lines up with the
// visible area.
_iv.SetLayoutAnimated((int) (0),(double) (_i),(double) (_getdigitoffset(_j)),_digitwidth,(int) (_digitheight*10));
_iv.SetBitmap((Object)(_bmp.getObject()));
 }
};
return "";
}
public String  _class_globals() throws Exception{
_eventname = "";
_callback = new Object();
_mbase = new B4XViewWrapper();
_xui = new B4XViewWrapper.XUI();
_digitviews = new List();
_digits = 0;
_labelview = new B4XViewWrapper();
_digitvalues = new List();
_digitheight = 0;
_digitwidth = 0;
_duration = 0;
_fadebitmap = new B4XViewWrapper.B4XBitmapWrapper();
_imageholder = new B4XViewWrapper();
_savedtag = new Object();
return "";
}
public B4XViewWrapper.B4XBitmapWrapper  _createdigitbitmap(B4XViewWrapper _l) throws Exception{
B4XViewWrapper.B4XBitmapWrapper _b = null;
B4XViewWrapper _p = null;
B4XCanvas _c = null;
B4XCanvas.B4XRect _r = null;
int _offset = 0;
int _i = 0;
_b = new B4XViewWrapper.B4XBitmapWrapper();
_p = new B4XViewWrapper();
_p = _xui.CreatePanel(ba,"");
// one column holding the digits 0 to 9 stacked vertically
_p.SetLayoutAnimated((int) (0),(double) (0),(double) (0),_digitwidth,(int) (_digitheight*10));
_c = new B4XCanvas();
_c.Initialize(ba,_p);
_r = _c.MeasureText("5",_l.getFont());
// Centres the measured glyph vertically within one cell of height _digitheight, correcting for the
// text's top offset from its baseline.
_offset = (int) (_digitheight/(double)2-_r.getHeight()/(double)2-_r.getTop());
{
final int step7 = 1;
final int limit7 = (int) (9);
for (_i = (int) (0) ; (step7 > 0 && _i <= limit7) || (step7 < 0 && _i >= limit7); _i = ((int)(0 + _i + step7)) ) {
// Digit i is drawn in the cell starting at i*_digitheight, which is the offset that
// _getdigitoffset relies on.
_c.DrawText(BA.NumberToString(_i),_digitwidth/(double)2,(double) (_i*_digitheight+_offset),_l.getFont(),_l.getTextColor(),BA.getEnumFromString(TextAlignment.class,"CENTER"));
 }
};
_c.Invalidate();
_b = _c.CreateBitmap();
_c.Release();
return _b;
}
/**
 * 200x50 bitmap. The top third fades from the colour to transparent, the bottom third from
 * transparent to the colour, and the middle third is left empty.
 */
public B4XViewWrapper.B4XBitmapWrapper  _createfadebitmap(int _color) throws Exception{
bitmapcreator _bc = null;
B4XCanvas.B4XRect _r = null;
_bc = new bitmapcreator();
_bc._initialize(ba,(int) (200),(int) (50));
_r = new B4XCanvas.B4XRect();
_r.Initialize((float) (0),(float) (0),(float) (_bc._mwidth),(float) (_bc._mheight/(double)3));
// Clearing the top byte removes the alpha, so the gradient ends at a fully transparent version of
// the same colour.
int _noalpha = anywheresoftware.b4a.keywords.Common.Bit.And((int) (0xffffff),_color);
_bc._fillgradient(new int[]{_color,_noalpha},_r,"TOP_BOTTOM");
_r.setTop((float) (_bc._mheight*2/(double)3));
_r.setBottom((float) (_bc._mheight));
_bc._fillgradient(new int[]{_color,_noalpha},_r,"BOTTOM_TOP");
return _bc._getbitmap();
}
public String  _designercreateview(Object _base,anywheresoftware.b4j.objects.LabelWrapper _lbl,anywheresoftware.b4a.objects.collections.Map _props) throws Exception{
B4XViewWrapper _v = null;
ImageViewWrapper _fadeview = null;
ImageViewWrapper _iv = null;
int _j = 0;
_mbase = (B4XViewWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), _base);
// The original tag is kept in _savedtag, and the view's tag then points back to this counter.
_savedtag = _mbase.getTag();
_mbase.setTag((Object)(this));
_v = new B4XViewWrapper();
_v = _xui.CreatePanel(ba,"");
// Inner panel that holds the digit views and the fade view. It has zero size until _base_resize
// runs.
_mbase.AddView((Node)(_v.getObject()),(double) (0),(double) (0),(double) (0),(double) (0));
_digits = (int) (BA.ObjectToNumber(_props.Get((Object)("Digits"))));
_duration = (int) (BA.ObjectToNumber(_props.Get((Object)("Duration"))));
_labelview = (B4XViewWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), _lbl.getObject());
_fadebitmap = _createfadebitmap(_xui.PaintOrColorToColor(_props.GetDefault((Object)("FadeColor"),(Object)(-1))));
{
final int step9 = 1;
final int limit9 = (int) (_digits-1);
for (_j = (int) (0) ; (step9 > 0 && _j <= limit9) || (step9 < 0 && _j >= limit9); _j = ((int)(0 + _j + step9)) ) {
_iv = new ImageViewWrapper();
_iv.Initialize(ba,"");
_digitviews.Add((Object)(_iv.getObject()));
_mbase.GetView((int) (0)).AddView((Node)(_iv.getObject()),(double) (0),(double) (0),(double) (0),(double) (0));
 }
};
_fadeview = new ImageViewWrapper();
_fadeview.Initialize(ba,"");
_imageholder = (B4XViewWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), _fadeview.getObject());
// Added after the digit views so that it is drawn on top of them.
_mbase.GetView((int) (0)).AddView((Node)(_fadeview.getObject()),(double) (0),(double) (0),(double) (0),(double) (0));
_setdisplayedvalue((int) (0));
// Only under B4A is resize called here. The value is then set again so the offsets use the new
// _digitheight.
if (_xui.getIsB4A()) { 
_base_resize(_mbase.getWidth(),_mbase.getHeight());}
if (_xui.getIsB4A()) { 
_setdisplayedvalue(_getdisplayedvalue());};
return "";
}
public int  _getdigitoffset(int _digit) throws Exception{
// Negative top offset for a digit. For example, digit 7 with height 40 gives -280.
return -(int) (BA.ObjectToNumber(_digitvalues.Get(_digit)))*_digitheight;
}
public int  _getdisplayedvalue() throws Exception{
int _value = 0;
int _i = 0;
double _j = 0;
_value = 0;
{
final int step2 = 1;
final int limit2 = (int) (_digitvalues.getSize()-1);
for (_i = (int) (0) ; (step2 > 0 && _i <= limit2) || (step2 < 0 && _i >= limit2); _i = ((int)(0 + _i + step2)) ) {
_j = BA.ObjectToNumber(_digitvalues.Get(_i));
// Values are stored least significant first, so [3, 2, 1] gives 3 + 20 + 100 = 123.
_value = (int) (_value+_j*anywheresoftware.b4a.keywords.Common.Power(10,_i));
 }
};
return _value;
}
public String  _initialize(anywheresoftware.b4a.BA _ba,Object _callback,String _eventname) throws Exception{
innerInitialize(_ba);
this._eventname = _eventname;
this._callback = _callback;
// These lists must be initialized before _designercreateview fills them, so _initialize has to run
// first.
_digitviews.Initialize();
_digitvalues.Initialize();
return "";
}
public String  _setdisplayedvalue(int _value) throws Exception{
int _i = 0;
B4XViewWrapper _iv = null;
// Digits beyond _digits are dropped. For example, 1234 on 3 digits shows 234.
_digitvalues.Clear();
// digit values are stored least significant first
{
final int step2 = 1;
final int limit2 = (int) (_digits-1);
for (_i = (int) (0) ; (step2 > 0 && _i <= limit2) || (step2 < 0 && _i >= limit2); _i = ((int)(0 + _i + step2)) ) {
_digitvalues.Add((Object)(_value%10));
// Casting back to int truncates, so 123 becomes 12.
_value = (int) (_value/(double)10);
_iv = new B4XViewWrapper();
_iv = (B4XViewWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), _digitviews.Get(_i));
// Animates over _duration milliseconds. Max(1, ...) keeps the size non-zero before the first
// resize.
_iv.SetLayoutAnimated(_duration,_iv.getLeft(),(double) (_getdigitoffset(_i)),anywheresoftware.b4a.keywords.Common.Max(1,_iv.getWidth()),anywheresoftware.b4a.keywords.Common.Max(1,_iv.getHeight()));
 }
};
return "";
}
@Override
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
// Stores the sender but never dispatches, so every call reports the sub as not found.
return BA.SubDelegator.SubNotFound;
}
}
