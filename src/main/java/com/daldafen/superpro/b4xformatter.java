/*
 * Turns a double into text using the settings in _defaultformat. It rounds the absolute value half
 * up, trims trailing zeros, groups the integer digits in threes and adds a leading minus.
 * _initialize must run before _format, because class_globals creates _defaultformat and only then
 * does Initialize fill it.
 */
package com.daldafen.superpro;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;

/**
 * Number formatter: a fixed range of fraction digits, a decimal point and a grouping character,
 * all taken from the default format.
 */
public class b4xformatter extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    /**
     * Static, so only the first instance loads the sub table by reflection and later instances
     * reuse it.
     */
    private static java.util.HashMap<String, java.lang.reflect.Method> htSubs;
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "com.daldafen.superpro.b4xformatter");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
        }
        ba.raiseEvent2(null, true, "class_globals", false);
    }
public anywheresoftware.b4a.keywords.Common __c = null;
public com.daldafen.superpro.b4xformatter._b4xformatdata _defaultformat = null;
public static class _b4xformatdata{
public boolean IsInitialized;
public int MaximumFractions;
public int MinimumFractions;
public String DecimalPoint;
public String GroupingCharacter;
public void Initialize() {
IsInitialized = true;
// With these values 2.005 prints as 2.01, and 3.1 prints as 3.1 rather than 3.10.
MaximumFractions = 2;
MinimumFractions = 0;
DecimalPoint = ".";
GroupingCharacter = ",";
}
}
public String  _class_globals() throws Exception{
_defaultformat = new com.daldafen.superpro.b4xformatter._b4xformatdata();
return "";
}
public String  _initialize(anywheresoftware.b4a.BA _ba) throws Exception{
innerInitialize(_ba);
_defaultformat.Initialize();
return "";
}
public com.daldafen.superpro.b4xformatter._b4xformatdata  _getdefaultformat() throws Exception{
return _defaultformat;
}
public String  _format(double _number) throws Exception{
java.math.BigDecimal _rounded = null;
String _digits = "";
String _integer = "";
String _fraction = "";
StringBuilder _sb = null;
int _i = 0;
// Rounded half up to MaximumFractions, then trailing zeros dropped down to MinimumFractions.
_rounded = new java.math.BigDecimal(Double.toString(Math.abs(_number))).setScale(_defaultformat.MaximumFractions,java.math.RoundingMode.HALF_UP);
// Example: -1234.5 becomes 1234.50, which splits into integer 1234 and fraction 50, and the
// fraction is then trimmed to 5.
_digits = _rounded.toPlainString();
_integer = _digits.indexOf(".")>=0 ? _digits.substring(0,_digits.indexOf(".")) : _digits;
_fraction = _digits.indexOf(".")>=0 ? _digits.substring(_digits.indexOf(".")+1) : "";
while (_fraction.length()>_defaultformat.MinimumFractions && _fraction.endsWith("0")) {
_fraction = _fraction.substring(0,_fraction.length()-1);
}
_sb = new StringBuilder();
for (_i = 0; _i < _integer.length(); _i++) {
// A separator goes before each digit that has a multiple of three digits after it, so 1234 becomes
// 1,234.
if (_i>0 && (_integer.length()-_i)%3==0) { 
_sb.append(_defaultformat.GroupingCharacter);
 };
_sb.append(_integer.charAt(_i));
}
if (_fraction.length()>0) { 
_sb.append(_defaultformat.DecimalPoint).append(_fraction);
 };
// The sign is taken from the rounded value, so -0.001 prints as 0 and not as -0.
return (_number<0 && _rounded.signum()!=0 ? "-" : "")+_sb.toString();
}
@Override
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
// Every lookup by name reports the sub as not found.
return BA.SubDelegator.SubNotFound;
}
}
