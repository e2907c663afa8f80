/*
 * A RecyclerView adapter that inflates the same row layout for every item and reads items straight
 * from the list it was given. Subclasses fill each row in convert(), using the shared ViewHolder
 * helpers. A click on a row goes to the listener that is current at click time, if one is set.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/*每行用同一个布局的列表适配器, 直接使用传入的 List*/
public abstract class BaseAdapter<T> extends RecyclerView.Adapter<ViewHolder> {
    private final int layoutResId;
    private final List<T> data;
    /**
     * Null until setOnItemClickListener is called, and clicks are ignored while it stays null.
     */
    private ItemClickListener itemClickListener;

    public BaseAdapter(int layoutResId, List<T> data) {
        this.layoutResId = layoutResId;
        this.data = data;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The false flag leaves the row unattached, because RecyclerView adds rows to the parent
        // itself.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false);
        final ViewHolder holder = new ViewHolder(itemView);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != itemClickListener) {
                    // The position is read when the click happens, not when the row is created, so
                    // a recycled row reports the item it shows now.
                    itemClickListener.onItemClick(v, holder.getAdapterPosition());
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        convert(holder, getItem(position));
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public T getItem(int position) {
        return data.get(position);
    }

    public void setOnItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    protected abstract void convert(ViewHolder helper, T item);

    public interface ItemClickListener {
        void onItemClick(View itemView, int position);
    }
}
