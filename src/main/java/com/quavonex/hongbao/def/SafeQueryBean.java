package com.quavonex.hongbao.def;

/**
 * Request body of the indicator query: the indicator codes wanted for a device, signed with the
 * app's secret over the game id, the device id and the timestamp.
 */
public class SafeQueryBean {

    private DataDTO data;

    public void setData(DataDTO data) {
        this.data = data;
    }

    public static class DataDTO {

        private String ak;
        private String udid;
        /**
         * The array is kept as passed, not copied, so later changes to it show in the body.
         */
        private String[] indicators;
        private String gameId;
        private String sign;
        /**
         * Boxed, so it can be null.
         */
        private Long timestamp;

        public DataDTO(String ak, String udid, String[] indicators, String gameId, String sign, Long timestamp) {
            this.ak = ak;
            this.udid = udid;
            this.indicators = indicators;
            this.gameId = gameId;
            this.sign = sign;
            this.timestamp = timestamp;
        }
    }
}
