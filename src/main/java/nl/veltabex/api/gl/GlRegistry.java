/*
 * Holds the global GlContext and forwards calls to it; context must be assigned before getGl or
 * multiplyMatrices, which otherwise throw NullPointerException.
 */
package nl.veltabex.api.gl;

public class GlRegistry {
static public GlContext context;
static public String rendererName="Unknown(not set)";
static public GlExtensions getGl(){
return context.getGl();
}
public static void multiplyMatrices(float[] iresult, int ioffset, float[] ilhs, int ilhsOffset, float[] irhs, int irhsOffset) {
context.multiplyMatrices(iresult, ioffset, ilhs, ilhsOffset, irhs, irhsOffset);
}
}
