/*
 * Maps an integer error code to its message through ErrorCodeMapper.
 */
package unnamed;

public class ErrorMessages {
    public static String getMessage(int errorCode) {
        // 使用 ErrorCodeMapper 获取错误消息
        return ErrorCodeMapper.getErrorMessage(errorCode);
    }
}
