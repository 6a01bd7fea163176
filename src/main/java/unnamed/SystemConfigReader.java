/*
 * Reads a config value by key. It tries ConfigStore first, and reads a file named after the key
 * under ".SystemConfig" when the store gives nothing or throws.
 */
package unnamed;

import android.text.TextUtils;

import java.io.File;

/**
 * 系统配置信息读取
 *
 */
public final class SystemConfigReader {
	/**
	 * 读取配置信息，取不到时从.SystemConfig目录下读取
	 */
	public static String readConfig(String key){
		String value ="";
		try{
			value=ConfigStore.get(key);
		}catch(Throwable t){
			
		}
        if(TextUtils.isEmpty(value)){
        	// For example, the key "x" reads ".SystemConfig" + separator + "x", so on Android the
        	// path is ".SystemConfig/x".
        	value = ConfigFileReader.read(".SystemConfig"+File.separator+key);
        }
        return value;
	}
}
