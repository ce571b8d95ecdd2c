package nl.veltabex.api.gl;

/**
 * Adds a GL error check and query and id helpers that work on array ranges.
 */
public interface GlExtensions extends GlApi{
void checkError(String op);
void initialize();
void getShaderInts(int shader, int pname, int[] params, int offset);
void getProgramInts(int program, int pname, int[] params, int offset);
/**
 * Writes length new ids into output, starting at offset.
 */
void generateTextures(int length, int[] output, int offset);
void generateBuffers(int length, int[] output, int offset);
void deleteTextures(int length, int[] input, int offset);
}
