/*
 * Declares prejudge(bean, callback); the nested PrejudgeCallback interface declares no methods.
 */
package unnamed;

import com.obraren.sceneadsdk.deviceActivate.PrejudgeNatureBean;

public interface PrejudgeHandler {

    void prejudge(PrejudgeNatureBean unjustBean, PrejudgeCallback prejudgeCallback);

    interface PrejudgeCallback {

    }
}
