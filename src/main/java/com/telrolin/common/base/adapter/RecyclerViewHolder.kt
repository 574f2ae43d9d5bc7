package com.telrolin.common.base.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Plain holder of RecyclerMultipleAdapter; the ViewHolderCreator finds the row's views itself.
 */
class RecyclerViewHolder(view: View) : RecyclerView.ViewHolder(view)
