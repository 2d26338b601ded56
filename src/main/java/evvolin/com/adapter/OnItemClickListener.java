/*
 * Callback for a clicked row, reporting its position together with a city string.
 */
package evvolin.com.adapter;

public interface OnItemClickListener {

    void OnItemClick(int position, String city);
}
