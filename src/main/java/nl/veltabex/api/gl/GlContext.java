/*
 * Gives the GL binding in use and 4x4 matrix multiplication.
 */
package nl.veltabex.api.gl;

public interface GlContext {
GlExtensions getGl();
void multiplyMatrices(float[] iresult, int ioffset, float[] ilhs, int ilhsOffset, float[] irhs, int irhsOffset);
}
