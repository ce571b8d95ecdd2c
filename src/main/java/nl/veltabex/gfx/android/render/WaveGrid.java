/*
 * Builds a w×h grid centred on the origin with (sX+1)×(sY+1) vertices, then joins neighbouring
 * vertices into one quad per cell. When dyn is set, each vertex's z is a weighted sum of sines and
 * cosines over the row and column indices, phase-shifted by the animation frame. Near the border
 * that height is faded and pulled down toward -scale.
 */
package nl.veltabex.gfx.android.render;

import nl.veltabex.core.color.Color;
import nl.veltabex.core.geom.TexCoord;
import nl.veltabex.math.Vector3;

public class WaveGrid extends Mesh
{
  public float waveScale;
  public float waveLength;

  public WaveGrid(float w, float h, int sX, int sY, long wsd, boolean dyn, int anim, int frames, float scale, boolean normals, boolean texCoords)
  {
    super((sX * 4 * sY), (sX * 2 * sY), true, false, normals, texCoords);

    float stepX = w / sX;
    float stepY = h / sY;

    float x;
    float y;

    float hw = w / 2.0f;
    float hh = h / 2.0f;

    bounds.extend(new Vector3(-w / 2.0f, h / 2.0f, 0));
    bounds.extend(new Vector3(w / 2.0f, -h / 2.0f, 0));

    Color waveSeed = new Color();

    waveSeed.setArgb(wsd);

    // waveScale works out to sY / 8 inverted; for example, sY = 32 gives waveLength w/4 and
    // waveScale 0.25.
    waveLength = (w / sY) * 8;

    waveScale = 1.0f / (w / waveLength);

    // These steps give eight full cycles across the rows (rfx) and across the columns (rfy); frx
    // shifts the phase by anim/frames of a cycle, so frames 4 and anim 1 give π/2.
    float rfx = (float) (Math.PI * 2 / sY) * 8;
    float rfy = (float) (Math.PI * 2 / sX) * 8;
    float frx = (float) (Math.PI * 2 / frames) * anim;

    for (int j = 0; j <= sY; ++j)
    {
      for (int i = 0; i <= sX; ++i)
      {
        float s = 0;

        x = i * stepX - hw;
        y = j * stepY - hh;

        if (dyn)
        {
          float   edge = 0.0f;

          s = 1.5f * (float) Math.sin(rfx * j + frx) +
              1.3f * (float) Math.cos(rfy * i + frx) +
              1.2f * (float) Math.sin(2 * rfx * j + frx) +
              1.5f * (float) Math.cos(4 * rfy * i + frx) +
              1.2f * (float) Math.sin(4 * rfx * j + frx) +
              1.1f * (float) Math.cos(2 * rfy * i + frx);

          // Dividing by the weight total (7.8) keeps s within [-1, 1] before it is scaled.
          s /= (1.5f + 1.3f + 1.2f + 1.5f + 1.2f + 1.1f);

          s *= scale;

          float d = 0;

          // vector distance to center of grid
          float dx = 0 - x;
          float dy = 0 - y;
          d = (float) Math.sqrt(dx * dx + dy * dy);

          // width of the band in which the waves fade out towards the edge
          float dist = w / 4;

          // The fade band is the outer quarter width: with w = 8, edge = 2 and dist = 2. A vertex
          // 3 from the centre gets d = 0.5, and anything 4 or more away (corners included) gets 0.
          edge = (hw - dist);

          if (d > edge)
          {
            d = (dist - (d - edge));

            if (d < 0)
              d = 0;
            else
            {
              d /= dist;

              if (d > 1)
                d = 1;
            }
          }
          else
            d = 1.0f;

          // middle section should be visible

          s = (s * d) - (1.0f - d) * scale;
        }

        addVertex(
            new Vector3(x, y, s),
            new TexCoord((float) i / sX, 1.0f - (float) j / sY),
            null,
            null
        );
      }
    }

    // Vertex (i, j) has index i + j*o because vertices were added row by row. With sX = 2 and cell
    // (1,1): a = 4, b = 1, c = 3, d = 0.
    int o = sX + 1;

    for (int j = 1; j <= sY; ++j)
    {
      for (int i = 1; i <= sX; ++i)
      {
        int a = i + j * o;
        int b = a - o;
        int c = a - 1;
        int d = a - 1 - o;

        addQuad(d, b, a, c);
      }
    }
  }
}
