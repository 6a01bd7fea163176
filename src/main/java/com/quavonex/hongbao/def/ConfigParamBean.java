package com.quavonex.hongbao.def;

import java.util.List;

/**
 * Request body of the user-config query: the people (audience) ids whose config is wanted, signed
 * with the app's secret over the product id, the device id and the timestamp.
 */
public class ConfigParamBean {

    /**
     * There are no getters, and the nested fields are set only once, in the constructor.
     */
    private DataDTO data;

    public void setData(DataDTO data) {
        this.data = data;
    }

    public static class DataDTO {

        private String ak;
        private String commonParams;
        private List<String> peopleIds;
        private String deviceId;
        private String prdId;
        private String sign;
        /**
         * Boxed, so it can be null.
         */
        private Long timestamp;

        public DataDTO(String ak, String commonParams, List<String> peopleIds, String deviceId, String prdId, String sign, Long timestamp) {
            this.ak = ak;
            this.commonParams = commonParams;
            // The list is kept as passed, not copied, so later changes to it show in the body.
            this.peopleIds = peopleIds;
            this.deviceId = deviceId;
            this.prdId = prdId;
            this.sign = sign;
            this.timestamp = timestamp;
        }
    }
}
