/*
 * Bottom popup with three wheels of DistrictModel entries. setPicker stores a top list, one
 * second-level list per top entry and one third-level list per top/second pair, then selects index
 * 0 everywhere. With linkage on, change listeners on the first two wheels refill the wheels below
 * them from the chosen indexes. With linkage off, the lower wheels show the lists at index 0. A
 * wheel whose list is null is hidden. Both buttons dismiss the popup, and submit first reports the
 * three current indexes.
 */
package org.albevan.aiyumen.merchant.logic.sku.weight;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import java.util.ArrayList;

import org.albevan.aiyumen.merchant.R;
import org.albevan.aiyumen.merchant.logic.sku.typemanager.model.DistrictModel;

/**
 * A picker of up to three linked levels, shown at the bottom of the screen. With linkage, turning a
 * wheel refills the wheels under it with the children of the chosen item; a null list hides its
 * wheel. The confirm button hands the three positions to the listener.
 */
public class OptionsPopupWindow extends PopupWindow implements View.OnClickListener {

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int option2, int options3);
    }

    private final WheelView wheel1;
    private final WheelView wheel2;
    private final WheelView wheel3;
    /**
     * The shapes follow the wheels: items2.get(i) holds the second-level entries under top entry
     * i, and items3.get(i).get(j) holds the third-level entries under second entry j of top entry
     * i.
     */
    private ArrayList<DistrictModel> items1;
    private ArrayList<ArrayList<DistrictModel>> items2;
    private ArrayList<ArrayList<ArrayList<DistrictModel>>> items3;
    private boolean linkage;
    private OnOptionsSelectListener listener;

    public OptionsPopupWindow(Context context) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.pw_options, null);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A non-null background, here a fully transparent colour, together with outside
        // touchability lets a touch outside the popup dismiss it.
        setBackgroundDrawable(new ColorDrawable(0));
        // Focusable, so the popup receives key events, including back.
        setFocusable(true);
        setOutsideTouchable(true);
        wheel1 = (WheelView) view.findViewById(R.id.options1);
        wheel2 = (WheelView) view.findViewById(R.id.options2);
        wheel3 = (WheelView) view.findViewById(R.id.options3);
        view.findViewById(R.id.btnSubmit).setOnClickListener(this);
        view.findViewById(R.id.btnCancel).setOnClickListener(this);
        wheel1.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // Runs after wheel1's index has changed. items2 needs a list for every top index
                // the wheel can reach. The third level goes through third, which returns null, and
                // so hides wheel3, where no list exists.
                if (linkage && items2 != null) {
                    fill(wheel2, items2.get(newValue), 0);
                    // Refilling wheel2 resets it to 0 through setAdapter, which notifies no
                    // listener, so wheel2's own listener never runs here. That is why wheel3 is
                    // refilled explicitly. Example: moving to top entry 2 shows items2.get(2) and
                    // then items3.get(2).get(0).
                    fill(wheel3, third(newValue, 0), 0);
                }
            }
        });
        wheel2.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                if (linkage && items3 != null) {
                    // The listener only receives wheel2's index, so the top index is read from
                    // wheel1.
                    fill(wheel3, third(wheel1.getCurrentItem(), newValue), 0);
                }
            }
        });
    }

    public void setPicker(ArrayList<DistrictModel> options1Items,
                          ArrayList<ArrayList<DistrictModel>> options2Items,
                          ArrayList<ArrayList<ArrayList<DistrictModel>>> options3Items,
                          boolean linkage) {
        this.items1 = options1Items;
        this.items2 = options2Items;
        this.items3 = options3Items;
        this.linkage = linkage;
        // Fills all three wheels. Until a picker is set, the wheels have no adapter and draw
        // nothing.
        setSelectOptions(0, 0, 0);
    }

    public void setLabels(String label1, String label2, String label3) {
        wheel1.setLabel(label1);
        wheel2.setLabel(label2);
        wheel3.setLabel(label3);
    }

    /**
     * Order matters: wheel1 is filled first so that its applied index can pick the lower lists. If
     * option1 is not 0, filling wheel1 fires its listener, which fills the lower wheels at 0, and
     * the lines below then overwrite them with option2 and option3. An out-of-range option is
     * ignored by setCurrentItem, leaving that wheel at 0.
     */
    public void setSelectOptions(int option1, int option2, int option3) {
        fill(wheel1, items1, option1);
        // A null or empty second level hides wheel2.
        ArrayList<DistrictModel> second = items2 == null ? null
                : items2.isEmpty() ? null : items2.get(linkage ? wheel1.getCurrentItem() : 0);
        fill(wheel2, second, option2);
        fill(wheel3, linkage ? third(wheel1.getCurrentItem(), wheel2.getCurrentItem()) : third(0, 0), option3);
    }

    /**
     * Returns null, which hides wheel3, when there is no third level or an index runs past it. For
     * example, if items3 has size 2, a top index of 3 yields null.
     */
    private ArrayList<DistrictModel> third(int option1, int option2) {
        if (items3 == null || option1 >= items3.size() || option2 >= items3.get(option1).size()) {
            return null;
        }
        return items3.get(option1).get(option2);
    }

    public void setOnoptionsSelectListener(OnOptionsSelectListener listener) {
        this.listener = listener;
    }

    /**
     * setAdapter silently puts the wheel at 0. setCurrentItem then moves it, and fires the wheel's
     * change listeners, only for an in-range value other than 0. A hidden wheel keeps its previous
     * adapter and index, and onClick still reports that index.
     */
    private void fill(WheelView wheel, ArrayList<DistrictModel> items, int current) {
        if (items == null) {
            wheel.setVisibility(View.GONE);
            return;
        }
        wheel.setVisibility(View.VISIBLE);
        wheel.setAdapter(new ArrayWheelAdapter<DistrictModel>(items));
        wheel.setCurrentItem(current);
    }

    @Override
    public void onClick(View v) {
        // The listener gets positions, which the caller maps back into the lists it gave
        // setPicker. Cancel reports nothing.
        if (v.getId() == R.id.btnSubmit && listener != null) {
            listener.onOptionsSelect(wheel1.getCurrentItem(), wheel2.getCurrentItem(), wheel3.getCurrentItem());
        }
        dismiss();
    }
}
