/*
 * Shows the winners list. Each row gets a UsersModel's email with a trailing period, its amount,
 * and its picture loaded by Picasso. Tapping the row's card opens FullScreenImageActivity with the
 * same image path under the "path" extra.
 */
package com.fennoria.cashrewards.Adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.fennoria.cashrewards.FullScreenImageActivity;
import com.fennoria.cashrewards.Models.UsersModel;
import com.fennoria.cashrewards.R;
import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class UserListAdapter extends RecyclerView.Adapter<UserListAdapter.MyHolder> {

    public ArrayList<UsersModel> filterList;
    private Context context;
    public List<UsersModel> userList;

    /**
     * Keeps the given list itself, so the owner's later clear and add calls are what this adapter
     * shows after notifyDataSetChanged.
     */
    public UserListAdapter(Context context, List<UsersModel> userList) {
        this.context = context;
        this.userList = userList;
    }

    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.row_user_list, parent, false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyHolder holder, int position) {

        String correo = userList.get(position).getCorreo();
        String monto = userList.get(position).getMonto();
        String image = userList.get(position).getImage();

        holder.mCorreo.setText(correo + ".");
        holder.mMonto.setText(monto);
        // If Picasso throws while loading the stored path, the error_wallpaper drawable is loaded
        // into the same view instead.
        try {

            Picasso.get().load(image).into(holder.mWinner);
        }catch (Exception e){
            Picasso.get().load(R.drawable.error_wallpaper).into(holder.mWinner);
        }


        // Each bind sets a new listener, replacing the one left from the holder's previous
        // position. The listener captures this row's image, so a recycled card opens the right
        // picture.
        holder.showImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, FullScreenImageActivity.class);
                intent.putExtra("path", image);
                context.startActivity(intent);
            }
        });

    }

    @Override
    public int getItemCount() {
        return userList.size();
    }

    class MyHolder extends RecyclerView.ViewHolder {

        TextView mCorreo, mMonto;
        CardView showImage;
        RoundedImageView mWinner;

        public MyHolder(@NonNull View itemView) {
            super(itemView);

            mCorreo = itemView.findViewById(R.id.correoWinner);
            mMonto = itemView.findViewById(R.id.montoWinner);
            showImage = itemView.findViewById(R.id.showImage);
            mWinner = itemView.findViewById(R.id.imgWinner);

        }
    }
}
