/*
 * Holds one bid reply mapped by fastjson from snake_case JSON keys. The price stays a string, and
 * the win and loss notice URLs arrive as lists.
 */
package unnamed;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class AdBidResponse {
  @JSONField(name = "status_code")
  public String statusCode;
  @JSONField(name = "reason")
  public String reason;
  @JSONField(name = "desc")
  public String description;
  @JSONField(name = "price")
  public String price;
  @JSONField(name = "adm")
  public String admarkup;
  @JSONField(name = "win_notice_url")
  public List<String> winNoticeUrls;
  @JSONField(name = "loss_notice_url")
  public List<String> lossNoticeUrls;
}
