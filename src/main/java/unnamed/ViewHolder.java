/*
 * Wraps a row view and sets text or images on its child views by id, which lets convert() fill a
 * row without keeping view fields.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public class ViewHolder extends RecyclerView.ViewHolder {

    public ViewHolder(View itemView) {
        super(itemView);
    }

    public void setText(int viewId, String text) {
        // The child view is looked up again on every call, with nothing cached between binds.
        TextView view = itemView.findViewById(viewId);
        view.setText(text);
    }

    /*image 为 drawable 资源 id*/
    public void setImage(int viewId, int image) {
        ImageView view = itemView.findViewById(viewId);
        view.setImageResource(image);
    }
}
