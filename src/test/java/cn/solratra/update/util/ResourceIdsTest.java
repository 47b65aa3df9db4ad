/*
 * Checks that after init every public field of the ResourceIds singleton holds a non-zero id.
 */
package cn.solratra.update.util;

import static org.junit.Assert.assertNotEquals;

import cn.solratra.update.common.AppContext;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResourceIdsTest {
  @Test
  public void initResolvesEveryId() throws Exception {
    ResourceIds ids = ResourceIds.getInstance();
    ids.init(new AppContext(RuntimeEnvironment.getApplication()));
    for (Field field : ResourceIds.class.getFields()) {
      // The field name is the failure message, so a failing run names the id that stayed 0.
      assertNotEquals(field.getName(), 0, field.getInt(ids));
    }
  }
}
