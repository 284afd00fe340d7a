// Stand-in for ConvenientBanner (com.bigkoo.convenientbanner.listener.OnItemClickListener): a tap on a page, by its data index.
package com.bigkoo.convenientbanner.listener;

public interface OnItemClickListener {

    void onItemClick(int position);
}
