/*
 * Holds one boxed Float in a public mutable field; the constructor is package-private.
 */
package onboarding.yahoo.com.yahoonewsonboarding;

public class FloatWrapper{
    public Float floatValue;

    FloatWrapper(Float floatV){
        this.floatValue = floatV;
    }
}
