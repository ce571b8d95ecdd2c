/*
 * Reads every static int field of the listed id classes by reflection and looks each value up in
 * the packaged resources. The entry name must equal the field name, and the resource type must
 * equal the type given with that class. Fields that are not static, or not int, are skipped.
 * Requiring more than 1000 checks makes the test fail if the table or the reflection ends up
 * checking almost nothing.
 */
package nl.veltabex.res;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.res.Resources;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Every id constant the code uses names, in the packaged resources, the resource of its own name and type. */
@RunWith(RobolectricTestRunner.class)
public class ResourceIdsTest {
    /**
     * Each row pairs an id class with the resource type all of its constants must resolve to. A
     * new id class is checked only once it has a row here.
     */
    private static final Object[][] CLASSES = {
        {nl.veltabex.DrawableIds.class, "drawable"},
        {nl.veltabex.resources2.Drawables.class, "drawable"},
        {nl.veltabex.pacf.resources.DrawableIds.class, "drawable"},
        {nl.veltabex.resources.ResourceIds.class, "drawable"},
        {nl.veltabex.LayoutIds.class, "layout"},
        {nl.veltabex.resources2.Layouts.class, "layout"},
        {nl.veltabex.resources2.PreferenceResources.class, "xml"},
        {nl.veltabex.RawIds.class, "raw"},
        {nl.veltabex.StringResourceIds.class, "string"},
        {nl.veltabex.resources2.StringResources.class, "string"},
        {nl.veltabex.pacf.resources.StringIds.class, "string"},
        {nl.veltabex.StyleIds.class, "style"},
        {nl.veltabex.ViewIds.class, "id"},
        {nl.veltabex.resources2.Ids.class, "id"},
    };

    @Test
    public void everyConstantResolvesToItsOwnResource() throws Exception {
        Resources res = RuntimeEnvironment.getApplication().getResources();
        int count = 0;
        for (Object[] c : CLASSES) {
            for (Field f : ((Class<?>) c[0]).getDeclaredFields()) {
                if (f.getType() != int.class || !Modifier.isStatic(f.getModifiers()))
                    continue;
                // A null receiver works because only static fields get this far. Resources throws
                // NotFoundException for an id that names no packaged resource.
                int id = f.getInt(null);
                // The class and field name label each failed assertion.
                String where = ((Class<?>) c[0]).getName() + "." + f.getName();
                assertEquals(where, f.getName(), res.getResourceEntryName(id));
                assertEquals(where, c[1], res.getResourceTypeName(id));
                count++;
            }
        }
        // The count is printed in the failure message, so a shrinking total is easy to see.
        assertTrue("constants checked: " + count, count > 1000);
    }
}
