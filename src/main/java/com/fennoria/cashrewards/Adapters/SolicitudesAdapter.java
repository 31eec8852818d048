/*
 * Binds each withdrawal request from a list of SolicitudesModel into a row_solicitudes row.
 * onBindViewHolder reads the request at the given position and shows its amount and status. It
 * colours the status, then picks a PayPal-email or an ID form depending on which of the two fields
 * is empty. The holder looks up the four views once, so binding only sets their content.
 */
package com.fennoria.cashrewards.Adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fennoria.cashrewards.Models.SolicitudesModel;
import com.fennoria.cashrewards.R;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * Keeps the list it is given, not a copy, so changes to that list show only after the caller
 * notifies the adapter.
 */
public class SolicitudesAdapter extends RecyclerView.Adapter<SolicitudesAdapter.MyViewHolder> {

    Context context;
    List<SolicitudesModel> solicitudesModelList;

    public SolicitudesAdapter(Context context, List<SolicitudesModel> solicitudesModelList) {
        this.context = context;
        this.solicitudesModelList = solicitudesModelList;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view  = LayoutInflater.from(context).inflate(R.layout.row_solicitudes, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {


        String paypalemail = solicitudesModelList.get(position).getPaypalemail();

        String status = solicitudesModelList.get(position).getStatus();

        String ffid = solicitudesModelList.get(position).getFfid();

        String option = solicitudesModelList.get(position).getOption();

        // The option value follows the "Monto: " prefix, e.g. option "5" shows as "Monto: 5".
        holder.txtoptionselected.setText("Monto: " + option);

        holder.txtstatus.setText(status);

        // "En Progreso" and "Completado" have their own colour; any other status is shown in grey.
        if (status.equals("En Progreso")){

            holder.txtstatus.setTextColor(context.getResources().getColor(R.color.colorEnProgreso));

        }else if (status.equals("Completado")){

            holder.txtstatus.setTextColor(context.getResources().getColor(R.color.colorCompletado));

        }else {

            holder.txtstatus.setTextColor(Color.parseColor("#454545"));

        }
        // The empty-email test runs first, so a request with both fields empty shows the ID form.
        // With neither field empty, neither branch runs and this method sets no text or image for
        // the row.
        if (paypalemail.equals("")){

            holder.txtpaypalorff.setText("ID: " + ffid);



            // Any exception from Picasso is caught and ignored, leaving the image view as it was.
            try {
                Picasso.get().load(R.drawable.diamantes110).into(holder.imgSolicitud);

            }catch (Exception e) {

            }

        }else if (ffid.equals("")){

            holder.txtpaypalorff.setText("Correo: " + paypalemail);


            try {
                Picasso.get().load(R.drawable.paypal2).into(holder.imgSolicitud);

            }catch (Exception e) {

            }

        }

    }

    @Override
    public int getItemCount() {
        return solicitudesModelList.size();
    }


    public class MyViewHolder extends RecyclerView.ViewHolder{

        TextView txtpaypalorff, txtstatus, txtoptionselected;

        ImageView imgSolicitud;

        /**
         * Looks each view up once when the row is created, so binding needs no findViewById calls.
         */
        public MyViewHolder(@NonNull View itemView) {
            super(itemView);

            imgSolicitud = itemView.findViewById(R.id.imgSolicitud);

            txtpaypalorff = itemView.findViewById(R.id.paypalorff);

            txtstatus = itemView.findViewById(R.id.status_solicitud);

            txtoptionselected = itemView.findViewById(R.id.optionSelectedSolicitud);

        }


    }
}
