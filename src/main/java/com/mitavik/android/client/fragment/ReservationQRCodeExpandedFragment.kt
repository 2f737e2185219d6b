/*
 * Shows a reservation's QR code full size, taking the code, lot color and lot name from navigation
 * arguments. onViewCreated turns the optional color and name into style entries and hands them
 * with the code to qrCodeView.
 */
package com.mitavik.android.client.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.navArgs
import app.qrcode.QrCodeState
import app.qrcode.QrCodeStyle
import app.ui.binding.QRCodeBinding
import io.mitavik.utils.extensions.viewBinding

class ReservationQRCodeExpandedFragment : AppBaseFragment() {

    private var binding: QRCodeBinding by viewBinding()

    private val args: ReservationQRCodeExpandedFragmentArgs by navArgs()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = QRCodeBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The set keeps insertion order, color before name. An absent argument adds no entry.
        val viewEvents = mutableSetOf<QrCodeStyle>()
        args.lotColorHex?.let { viewEvents.add(QrCodeStyle.TrafficHex(it)) }
        args.lotName?.let { viewEvents.add(QrCodeStyle.TrafficName(it)) }
        // Without a qrCode argument the view is never set up, even when styles were collected.
        args.qrCode?.let {
            val qrCode = QrCodeState.QRCode(number = it, viewEvents)
            binding.qrCodeView.setupView(qrCode)
        }
    }
}
