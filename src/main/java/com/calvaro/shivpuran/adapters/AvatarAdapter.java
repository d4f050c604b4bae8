/*
 * List adapter that shows the title of each Avatar in a row inflated from row_avatar. Rows are
 * recycled through a ViewHolder stored as the row's tag, and each item's id is its position.
 */
package com.calvaro.shivpuran.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvaro.shivpuran.R;
import com.calvaro.shivpuran.model.Avatar;

import java.util.ArrayList;

public class AvatarAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<Avatar> avatars;
    private LayoutInflater inflater;

    /**
     * The given list is stored as is, so the adapter reads whatever the list holds when getCount
     * or getView runs.
     */
    public AvatarAdapter(Context context,ArrayList<Avatar> list){
        this.context=context;
        this.avatars=list;
    }

    public AvatarAdapter(){

    }

    @Override
    public int getCount() {
        return avatars.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so an id stays tied to a row only while the list order
        // is unchanged.
        return i;
    }

    @Override
    public View getView(int index, View convertView, ViewGroup viewGroup) {
        View view=null;
        ViewHolder holder;
        // Only a new row is inflated and has its child views looked up. A recycled row reuses the
        // holder saved in its tag, so the lookups run once per row.
        if(convertView==null){
            holder=new ViewHolder();
            inflater=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view=inflater.inflate(R.layout.row_avatar,viewGroup,false);
            holder.titleView=(TextView)view.findViewById(R.id.lblavatartitle);
            holder.imageView=(ImageView)view.findViewById(R.id.imgtrishul);
            view.setTag(holder);
        }else{
            view=convertView;
            holder=(ViewHolder)view.getTag();
        }
        // The title is set on every call, recycled row or not, so a reused row never keeps the
        // title of the item it showed before.
        holder.titleView.setText(avatars.get(index).getTitle());
        return view;
    }
    public class ViewHolder{
        private TextView titleView;
        private ImageView imageView;
    }
}
