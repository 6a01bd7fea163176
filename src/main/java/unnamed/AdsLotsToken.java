/*
 * Plain fastjson-mapped holder: the "token" key fills token and the "adsLots" key fills the
 * adsLots list of strings.
 */
package unnamed;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class AdsLotsToken {

    @JSONField(name = ("token"))
    public String token;
    @JSONField(name = ("adsLots"))
    public List<String> adsLots;

}
