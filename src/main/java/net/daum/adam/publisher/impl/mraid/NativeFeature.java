/*
 * Native features an ad can ask about; the lowercase constant names are the exact feature strings.
 */
package net.daum.adam.publisher.impl.mraid;

/**
 * MRAID 2.0 Native Features.
 */
public enum NativeFeature {
    sms, tel, calendar, storePicture, inlineVideo;
    
    /**
     * Exact, case-sensitive match on the constant names: "tel" returns tel, while "TEL" or an
     * unknown string returns null, and a null argument throws.
     */
    public static NativeFeature fromString(final String arg) {
        NativeFeature ret = null;
        
        if(arg.compareTo(NativeFeature.sms.toString()) == 0) {
            ret = NativeFeature.sms;
        }
        else if(arg.compareTo(NativeFeature.tel.toString()) == 0) {
            ret = NativeFeature.tel;
        }
        else if(arg.compareTo(NativeFeature.calendar.toString()) == 0) {
            ret = NativeFeature.calendar;
        }
        else if(arg.compareTo(NativeFeature.storePicture.toString()) == 0) {
            ret = NativeFeature.storePicture;
        }
        else if(arg.compareTo(NativeFeature.inlineVideo.toString()) == 0) {
            ret = NativeFeature.inlineVideo;
        }
        
        return ret;
    }
}
