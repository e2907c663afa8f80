/*
 * Holds a brand's models in display order; the list starts out empty.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/*一个手机品牌及其型号*/
public class PhoneBrand {
    public List<PhoneModel> models = new ArrayList<>();
}
