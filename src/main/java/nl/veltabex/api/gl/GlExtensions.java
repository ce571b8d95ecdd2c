package nl.veltabex.api.gl;

/**
 * Adds extension loading and id helpers that work on array ranges.
 */
public interface GlExtensions extends GlApi{
void loadExtension(String extName);
void initialize();
void queryIntsIndexed(int pname, int index, int[] params, int offset);
void queryInts(int pname, int i, int[] params, int offset);
/**
 * Writes length new ids into output, starting at offset.
 */
void generateIds(int length, int[] output, int offset);
void releaseIds(int length, int[] input, int offset);
void deleteIds(int length, int[] input, int offset);
}
