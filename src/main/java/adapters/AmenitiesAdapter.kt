package adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.mitavik.android.client.R
import com.mitavik.android.client.api.dataobjects.AmenitiesJSON
import com.squareup.picasso.Picasso

/**
 * The zone detail's amenities grid: each amenity's icon (from its image path) and name. The list is the caller's
 * own, which it shortens or lengthens and then notifies.
 */
class AmenitiesAdapter(private val amenities: List<AmenitiesJSON>) : RecyclerView.Adapter<AmenitiesAdapter.AmenityViewHolder>() {

    class AmenityViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val icon: ImageView = view.findViewById(R.id.amenity_icon)
        val name: TextView = view.findViewById(R.id.amenity_name)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        AmenityViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_amenity, parent, false))

    override fun onBindViewHolder(holder: AmenityViewHolder, position: Int) {
        val amenity = amenities[position]
        holder.name.text = amenity.name
        holder.icon.contentDescription = amenity.description
        if (amenity.imagepath.isNotBlank()) Picasso.get().load(amenity.imagepath).into(holder.icon)
    }

    override fun getItemCount() = amenities.size
}
