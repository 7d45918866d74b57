package com.bu.innovate.bustudentportal;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * The card layout is chosen by position alone. Every entry in dataList holds the whole profile,
 * and each card shows only its own subset of fields.
 */
public class My_Profile_Adapter extends RecyclerView.Adapter<My_Profile_Adapter.ViewHolder>{
    //We have four view types, one per card layout.
    private static final int TYPE_holder1 = 0;
    /**
     * Values must stay 0 to 3 and distinct. getItemViewType uses a literal 0 as its fallback,
     * which relies on TYPE_holder1 being 0.
     */
    private static final int TYPE_OPTION_holder2 = 1;
    private static final int TYPE_OPTION_holder3 =2;
    private static final int TYPE_OPTION_holder4 =3;


    //Just defining our DataList here, this will contain our dataList
    private ArrayList<Datalist> dataList;
    //Here we are setting just our custom array inside my local array.
    public My_Profile_Adapter(ArrayList<Datalist> dataList) {
        // The list is kept by reference, not copied, so later changes by the caller show up here.
        this.dataList = dataList;
    }

//Here we are setting what viewType to be called of a particular position.

    @Override
    public int getItemViewType(int position) {
        // Mapping for four items: 0 → holder3 (father name), 1 → holder2 (class details), 2 →
        // holder4 (company work), 3 → 0 (contact card). Every position from 3 upward falls through
        // to the contact card.
        int viewType = 0;
        switch(position) {
            case 0:
                viewType = TYPE_OPTION_holder3;
                break;
            case 1:
                viewType = TYPE_OPTION_holder2;
                break;
            case 2:
                viewType = TYPE_OPTION_holder4;
                break;
            default:
                break;
        }
        return viewType;
    }
    //Here we are declaring our viewholder, it just keeps the inflated view of each viewType.
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public View view;
        public ViewHolder(View v) {
            super(v);
            view = v;
        }
    }

    //Here we are setting the layout for them just defined in their domain of their viewType.
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // getItemViewType only yields 0 to 3, so one case below always matches and holder is set.
        ViewHolder holder = null ;
        //Here we just gonna check for viewType ie built in one defined in the class getItemViewType().
        switch(viewType) {
            case (TYPE_holder1) :
                View view1 = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.layout_viewholder1, parent, false);
                holder = new ViewHolder(view1);
                break;

            case (TYPE_OPTION_holder2) :
                View view2 = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.layout_viewholder2, parent, false);
                holder = new ViewHolder(view2);
                break;

            case (TYPE_OPTION_holder3) :
                View view3 = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.layout_viewholder3, parent, false);
                holder = new ViewHolder(view3);
                break;
            case (TYPE_OPTION_holder4) :
                View view4 = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.layout_viewholder4, parent, false);
                holder = new ViewHolder(view4);
                break;

        }
        return holder;
    }

//Here we are giving our holder/cardview the data of the particular position.
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        //Here we are getting the viewType of the viewholder to respective data.
        if (holder.getItemViewType() == TYPE_holder1) {
            // Views are looked up again on every bind, because the holder keeps only the root
            // view.
            TextView Email=(TextView)holder.view.findViewById(R.id.emailbox);
            TextView phone=(TextView)holder.view.findViewById(R.id.phonebox);
            TextView mobile=(TextView)holder.view.findViewById(R.id.mobilebox);
            TextView buemail=(TextView)holder.view.findViewById(R.id.buemailbox);
            TextView Padress=(TextView)holder.view.findViewById(R.id.Paddress);
            TextView Caddress=(TextView)holder.view.findViewById(R.id.Caddress);
            TextView buepass=(TextView)holder.view.findViewById(R.id.buemailpassbox);
            //Here in above textviews we are just fetching the particular object
            // and setting the data of selected position
            // .so setting email of particular position in above email textview.
            Email.setText(dataList.get(position).getEmail());
            phone.setText(dataList.get(position).getPhone());
            mobile.setText(dataList.get(position).getMobile());
            buemail.setText(dataList.get(position).getBuemail());
            Padress.setText(dataList.get(position).getPadress());
            buepass.setText(dataList.get(position).getBupass());
            Caddress.setText(dataList.get(position).getCadress());
        }
        else if(holder.getItemViewType()==TYPE_OPTION_holder2){
            //Here we are just fetching the particular object
            // and setting the class details of selected position.
            TextView enrollment=(TextView)holder.view.findViewById(R.id.enrollbox);
            TextView classs=(TextView)holder.view.findViewById(R.id.classbox);
            TextView reg=(TextView)holder.view.findViewById(R.id.regbox);
            TextView intake=(TextView)holder.view.findViewById(R.id.intakebox);
            TextView degdur=(TextView)holder.view.findViewById(R.id.degreebox);
            enrollment.setText(dataList.get(position).getEnrollment());
            classs.setText(dataList.get(position).getClasss());
            reg.setText(dataList.get(position).getReg());
            intake.setText(dataList.get(position).getIntake());
            degdur.setText(dataList.get(position).getDegDur());
        }
        else if(holder.getItemViewType()==TYPE_OPTION_holder3){
            TextView father=(TextView)holder.view.findViewById(R.id.fatherbox);
            father.setText(dataList.get(position).getFatherName());
        }
        else if(holder.getItemViewType()==TYPE_OPTION_holder4){
        TextView comwork=(TextView)holder.view.findViewById(R.id.combox);
        comwork.setText(dataList.get(position).getComWork());
    }
    }

    public int getViewTypeCount() {
        return 3;
    }
    // This function is very important here , because it will tell the list that what are the total items , how many items.
    @Override
    public int getItemCount() {
        // My_profile passes exactly four entries, so each card appears once. Any extra entries
        // would all render as contact cards.
        return dataList.size();
    }
}
