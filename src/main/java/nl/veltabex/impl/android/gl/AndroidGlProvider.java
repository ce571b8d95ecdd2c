/*
 * Supplies the Android GL binding as one shared AndroidGL20 instance and multiplies 4x4
 * column-major matrices with Matrix.multiplyMM, computing lhs times rhs at the given offsets.
 */
package nl.veltabex.impl.android.gl;

import android.opengl.Matrix;

import nl.veltabex.android.gl20.AndroidGL20;
import nl.veltabex.api.gl.GlContext;
import nl.veltabex.api.gl.GlExtensions;

public class AndroidGlProvider implements GlContext{

private static final AndroidGL20 gl=new AndroidGL20();

@Override
public GlExtensions getGl() {
return gl;
}

@Override
public void multiplyMatrices(float[] iresult, int ioffset, float[] ilhs, int ilhsOffset, float[] irhs, int irhsOffset) {
Matrix.multiplyMM(iresult, ioffset, ilhs, ilhsOffset, irhs, irhsOffset);
}

}
