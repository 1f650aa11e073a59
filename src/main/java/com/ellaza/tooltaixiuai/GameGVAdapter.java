/*
 * Adapts a list of GameModel into item views. When no recycled view is offered it inflates
 * game_item, then sets the model's logo as the image and its name as the text. Passing 0 as the
 * layout id to ArrayAdapter works only because getView does its own inflation.
 */
package com.ellaza.tooltaixiuai;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;

public class GameGVAdapter extends ArrayAdapter<GameModel> {

    public GameGVAdapter(@NonNull Context context, ArrayList<GameModel> GameModelArrayList) {
        super(context, 0, GameModelArrayList);
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        View listitemView = convertView;
        // Reuses convertView when one is supplied; both child views are still looked up on every
        // call.
        if(listitemView == null){
            listitemView = LayoutInflater.from(getContext()).inflate(R.layout.game_item,parent,false);
        }

        GameModel gameModel = getItem(position);

        ImageView iVImageUrl = listitemView.findViewById(R.id.iVImageUrl);
        TextView tvImageUrl = listitemView.findViewById(R.id.tvImageUrl);

        // getImageUrl holds a drawable resource id, as built in Common.getGames, so it goes to
        // setImageResource.
        iVImageUrl.setImageResource(gameModel.getImageUrl());
        tvImageUrl.setText(gameModel.getName());

        return listitemView;
    }
}
