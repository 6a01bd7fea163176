/*
 * Plain data holder for a response made of a code, a message, a success flag and a list of
 * indicator entries, each entry holding a code, a date and a value as strings. It has only
 * getters, setters and toString, and nothing here validates or parses the values.
 */
package com.quavonex.hongbao.def;

import java.util.List;

public class ShuMengBean {

    /**
     * Boxed, so it stays null when never set and getCode can return null; unboxing that into an
     * int would throw.
     */
    private Integer code;
    private String msg;
    /**
     * Primitive, so it reads false when never set.
     */
    private boolean success;
    /**
     * Null until setData is called; getData hands back this same list, so changes a caller makes
     * to it show up here.
     */
    private List<DataDTO> data;

    public Integer getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public boolean isSuccess() {
        return success;
    }

    public List<DataDTO> getData() {
        return data;
    }

    public void setCode(Integer code) {
        this.code = code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public void setData(List<DataDTO> data) {
        this.data = data;
    }

    @Override
    public String toString() {
        // data prints through each DataDTO's own toString; msg is quoted while code and success
        // are not.
        return "ShuMengBean{" +
                "code=" + code +
                ", data=" + data +
                ", msg='" + msg + '\'' +
                ", success=" + success +
                '}';
    }

    /**
     * Static nested, so entries can be created without an outer ShuMengBean instance.
     */
    public static class DataDTO {

        private String indicatorCode;
        /**
         * Date and value stay raw strings; any parsing into dates or numbers is left to the
         * reader.
         */
        private String indicatorDate;
        private String indicatorValue;

        public String getIndicatorCode() {
            return indicatorCode;
        }

        public String getIndicatorDate() {
            return indicatorDate;
        }

        public String getIndicatorValue() {
            return indicatorValue;
        }

        public void setIndicatorCode(String indicatorCode) {
            this.indicatorCode = indicatorCode;
        }

        public void setIndicatorDate(String indicatorDate) {
            this.indicatorDate = indicatorDate;
        }

        public void setIndicatorValue(String indicatorValue) {
            this.indicatorValue = indicatorValue;
        }

        @Override
        public String toString() {
            return "DataDTO{" +
                    "indicatorCode='" + indicatorCode + '\'' +
                    ", indicatorDate='" + indicatorDate + '\'' +
                    ", indicatorValue='" + indicatorValue + '\'' +
                    '}';
        }
    }
}
