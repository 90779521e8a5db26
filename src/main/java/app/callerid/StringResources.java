/*
 * Supplies Indonesian user-interface text for a caller ID feature by assigning the text fields
 * inherited from AppStrings inside its constructor. It has no other behaviour. Since the class is
 * final and the constructor protected, only code in package app.callerid can create an instance.
 */
package app.callerid;

public final class StringResources extends AppStrings {
	protected StringResources() {
		// The onboarding titles are written in upper case in the string itself, so they show that
		// way without any text transform.
		titleWhoIsCalling = "LIHAT SIAPA YANG MENELEPON";
		descSpamWarning = "Jangan takut! Kami akan mengenali panggilan spam!";
		titleCallerName = "SIAPA YANG MENELEPON";
		descCallerFacts = "Dapatkan fakta gratis tentang siapa yang menelepon – juga jika penelepon bukan kontakmu.";
		titleBeInformed = "JADI LEBIH TERINFORMASI";
		descContactCallInfo = "Dengan mudah melihat informasi tentang panggilan ke kontakmu. Juga melihat statistik dan banyak lagi.";
		titleWantBetterService = "APAKAH KAMU MENGINGINKAN LAYANAN YANG LEBIH BAIK?";
		askLocation = "Bisakah kami mengetahui lokasimu?";
		emptyText1 = "";
		continueButtonText = "Lanjutkan";

		// The greetings split the day three ways, and the afternoon one joins two words with a
		// slash in one string.
		btnGotIt = "Oke, mengerti";
		greetingMorning = "Selamat pagi";
		greetingAfternoon = "Selamat siang/sore";
		greetingEvening = "Selamat malam";
		actionCallBack = "Telepon balik";
		quickSmsTitle = "Kirim balasan cepat, pilih dari daftar";
		actionAddContact = "Tambahkan pemanggil ke kontak";
		actionSendSms = "Kirim SMS";
		actionChangeSettings = "Ubah pengaturan";
		// XX:XX and YY:YY are literal tokens standing in for the sunrise and sunset times; if they
		// are not replaced, they show verbatim.
		sunTimesText = "Hari ini, matahari terbit pada pukul XX:XX dan terbenam pada pukul YY:YY";

		labelSummary = "Ringkasan";
		lastCall = "Panggilan terakhir";
		hintTapToCall = "Ketuk untuk memanggil nomor ini";
		hintTapForMap = "Ketuk untuk melihat peta";
		hintTapForEmail = "Ketuk untuk mengirim email";
		hintTapForMore = "Ketuk untuk melihat lebih banyak";
		hintTapBackToCall = "Ketuk untuk kembali ke panggilan";
		actionEditContact = "Edit kontak";
		labelAltBusiness = "Bisnis Alternatif";
		// ## marks where an error code belongs in this message.
		consentRevokedErrorText = "Kesalahan: ## - coba lagi.";

		licensesTitle = "Lisensi";
		// Each stats string keeps the literal xxx token for the contact and ends with a colon and
		// a space, so anything placed right after it is already separated.
		statsCallsDay = "Jumlah telepon dengan xxx hari ini: ";
		statsCallsWeek = "Jumlah telepon dengan xxx minggu ini: ";
		statsCallsMonth = "Jumlah telepon dengan xxx bulan ini: ";
		statsMinutesDay = "Jumlah menit telepon dengan xxx hari ini: ";
		statsMinutesWeek = "Jumlah menit telepon dengan xxx minggu ini: ";
		statsMinutesMonth = "Jumlah menit telepon dengan xxx bulan ini: ";
		statsMinutesTotal = "Jumlah menit telepon dengan xxx total: ";
		// The weather labels are plain words with no placeholders.
		weatherClear = "Terang";
		weatherCloudy = "Berawan";
		weatherFog = "Berkabut";

		weatherMist = "Berkabut tipis";
		weatherVeryCold = "Sangat dingin";
		weatherRain = "Hujan";
		weatherSnow = "Bersalju";
		weatherStorm = "Badai";
		weatherWindy = "Berangin";
		weatherUnknown = "Tidak diketahui";
		swipeToStart = "Geser untuk segera memulai!";
		titleBecomeSmarter = "Jadilah lebih paham";
		// Near-duplicate of descContactCallInfo, but using the formal Anda where that one uses the
		// informal -mu ending; both fields are kept separately.
		descLookupCalls = "Lihat dengan mudah informasi pada panggilan ke kontak Anda. Juga lihat statistik dan banyak lagi.";

		askContactsAccess = "Bolehkah kami mengakses kontak Anda?";
		// Same text as continueButtonText, held in a separate field.
		proceedButton = "Lanjutkan";
		titleWhoCalls = "Siapa yang memanggil?";
		descInstantFacts = "Dapatkan fakta gratis seketika tentang siapa yang memanggil Anda - bahkan jika pemanggil tidak ada di kontak Anda.";
		askManageContacts = "Bolehkah kami mengelola kontak Anda?";
		titleNearby = "Siapa yang ada di dekat Anda?";
		descRealtimeNearby = "Lihat secara waktu-nyata jika kontak berada dekat dengan Anda.";
		askLocationView = "Bolehkah kami melihat lokasi Anda?";
		titleNewCallerIdFeature = "Fitur ID Penelepon Terbaru";
		btnTryCallerId = "Cobalah ID Penelepon";

		btnNoThanks = "Tidak, terima kasih";
		// %s follows java.util.Formatter syntax, so String.format with one argument fills it; the
		// ### and ##1 tokens elsewhere would be left untouched by it.
		msgNewFeatureFormat = "Fitur baru memungkinkan %s untuk mengenali panggilan bagi Anda";
		msgIdentifyCallsFormat = "%s akan mengidentifikasi panggilan untuk Anda";
		grantButtonText = "Izinkan";
		btnDeny = "Tolak";
		spamCaller = "Pengguna SPAM";
		searchHeaderText = "Hasil pencarian";
		unknownText = "Kontak tidak dikenal";
		actionWriteEmail = "Tulis email";
		reminderTitle = "Pasang pengingat";

		actionRemoveAds = "Hapus iklan";
		actionContactWhatsapp = "Kontak dengan Whatsapp";
		actionContactSkype = "Kontak dengan Skype";
		actionSearchGoogle = "Cari di Google";
		warnFriendsSubject = "Peringatkan teman-temanmu";
		labelAlternative = "Alternatif";
		labelDetails = "Detail";
		labelSponsoredBy = "Disponsori oleh";
		btnInstall = "Instal";
		btnEndCall = "AKHIRI PANGGILAN";

		identifyContactTitle = "Identifikasi kontak";
		identifyContactHint = "Masukkan nama";
		cancelText = "Batal";
		reminderLabel = "Pengingat";
		// ### marks where the number to call back goes.
		msgCallBackFormat = "Panggil kembali ###";
		titleAvoidSpam = "Hindari Panggilan Spam";
		// ### marks the spam number, \n\n inserts a blank line, and the text ends with a colon and
		// a space so whatever follows reads as the end of the sentence.
		warnFriendsText = "Hai, saya hanya ingin mengabari Anda bahwa saya menerima telepon spam dari nomor ini: ### \n\nJika Anda ingin menerima peringatan spam, unduh aplikasi ini dengan ID pemanggil: ";
		// Uses \n\n for a blank line and also ends with a colon and a space.
		msgShareContact = "Hai, saya ingin berbagi kontak ini dengan Anda. Klik lampiran untuk menyimpan kontak.\n\nUnduh CIA untuk mengidentifikasi nomor tidak dikenal: ";
		titleContactSuggestions = "Saran kontak";
		btnAbort = "Batalkan";

		numberBlocked = "Nomor diblokir";
		numberUnblocked = "Nomor dibuka blokir";
		reminderConfirmation = "Pengingat dipasang";
		emptyText2 = "";
		// The reminder delays are display text only and carry no numeric value.
		reminderIn5Minutes = "5 menit";
		reminderIn30Minutes = "30 menit";
		emptyText3 = "";
		emptyText4 = "";
		smsCallLater = "Tidak bisa bicara sekarang. Nanti saya telepon";
		smsTextMe = "Tidak bisa bicara sekarang, SMS saya";

		smsOnMyWay = "Dalam perjalanan...";
		smsCustomize = "Pesan kustom";
		labelSms = "SMS";
		btnPull = "Tarik";
		btnDismiss = "Singkirkan";
		termsButton = "Baca selengkapnya";
		msgConfirmBlock = "Yakin ingin memblokir kontak ini?";
		msgNoResultsNetwork = "Tidak ada hasil karena cakupan jaringan buruk.";
		// Both texts end in an ellipsis, which is part of the string itself.
		hiddenNameText = "Nomor pribadi...";
		statusCallerName = "Mencari...";

		// Same text as completedCallTitle, held in its own field.
		titleCallEnded = "Panggilan selesai";
		titleNoAnswer = "Tidak ada jawaban";
		labelOther = "Lainnya";
		btnCallAgain = "Panggil Ulang";
		btnCallNow = "Panggil sekarang!";
		saveText = "Simpan";
		// ##1 is a token distinct from ## and ###, placed where the missed-call time goes.
		msgMissedCallAt = "Panggilan tidak terjawab saat: ##1";
		msgContactSaved = "Kontak disimpan";
		titleNewContact = "Kontak Baru";
		sendText = "Kirim";

		labelFoundIn = "Ditemukan di";
		contactsSourceName = "Ditemukan di kontak";
		hintWriteReviewOptional = "Tulis ulasan (opsional)";
		writeReviewTitle = "Tulis ulasan";
		msgRatingSent = "Penilaian dikirim";
		rateDialogTitle = "Beri nilai perusahaan ini";
		// Lower case, and identical to labelSettingsAlt.
		labelSettings = "pengaturan";
		sectionTitle = "Pengaturan ID Pemanggil";
		missedCallTitle = "Panggilan tidak terjawab";
		missedCallDescription = "ID Pemanggil setelah panggilan tak diangkat, dengan beberapa opsi untuk menangani informasi kontak.";

		completedCallTitle = "Panggilan selesai";
		completedCallDescription = "ID Pemanggil setelah panggilan selesai, dengan beberapa opsi untuk menangani informasi kontak.";
		noAnswerTitle = "Tidak ada jawaban";
		noAnswerDescription = "ID Pemanggil setelah panggilan tak dijawab, dengan beberapa opsi untuk menangani informasi kontak.";
		wicTitle = "ID Pengguna waktu nyata";
		wicDescription = "Kenali pemanggil - bahkan yang tidak ada di daftar kontakmu.";
		callerIdSectionTitle = "Ekstra";
		contactsTitle = "Tampilkan ID pengguna untuk kontak di buku telepon";
		titleRealtimePlacement = "Penempatan ID pemanggil dalam waktu nyata";
		titlePlacement = "Penempatan";

		positionTop = "Atas";
		positionMiddle = "Tengah";
		positionBottom = "Bawah";
		toolsSectionTitle = "Tentang Kami";
		termsTitle = "Baca Persyaratan Penggunaan dan Privasi";
		appVersionLabel = "Versi";
		titleCurrentScreen = "Layar saat ini";
		msgChangesSoon = "Perubahan akan berlangsung dalam beberapa menit";
		titleAttention = "Perhatian";
		msgRealtimeNeedsOther = "ID pengguna waktu nyata hanya dapat aktif dengan setidaknya satu fitur ID pengguna lainnya yang diaktifkan.";

		unknownCallerTitle = "Pemanggil tidak dikenal";
		unknownCallerDescription = "ID Pemanggil setelah panggilan dari nomor yang tidak ada di daftar kontakmu, dengan beberapa opsi untuk menangani informasi kontak.";
		feedbackTitle = "Laporkan Masalah";
		titleFreeUserId = "ID Pengguna Gratis";
		// Begins in lower case with no subject, so it reads as the continuation of text placed
		// before it. \n\n separates the paragraphs.
		descFreeUserId = "sekarang memiliki ID pengguna gratis. ID pengguna akan mengenali pengguna - bahkan yang tidak ada di daftar kontak Anda. ID pengguna akan tampil sebagai munculan setelah panggilan, dan Anda dapat menyesuaikannya secara penuh sesuai preferensi.\n\nAktifkan/nonaktifkan ID pengguna di pengaturan kapan pun.\n\nBaca Persyaratan Penggunaan dan Privasi";
		// Both first-time strings carry %s where a name goes; the message uses \n\n between
		// paragraphs.
		firstTimeTitle = "Selamat datang di %s";
		firstTimeMessage = "%s mengidentifikasi pemanggil untuk Anda - bahkan yang tidak terdaftar di kontak Anda. ID Pemanggil tampil sebagai sembulan ketika dan setelah panggilan.\n\nAnda dapat mengubah layar ID Pemanggil sesuai keinginan pada pengaturan.\n\nDengan menggunakan aplikasi ini, Anda menyetujui EULA dan Kebijakan Privasi.\n\nSelamat menikmati!";
		labelSettingsAlt = "pengaturan";
		// Same lower-case opening as descFreeUserId, but its closing paragraphs cover consent and
		// how to turn the feature off instead of the settings hint.
		descFreeUserIdConsent = "sekarang memiliki ID pengguna gratis. ID pengguna akan mengenali pengguna - bahkan yang tidak ada di daftar kontak Anda. ID pengguna akan tampil sebagai munculan setelah panggilan, dan Anda dapat menyesuaikannya secara penuh sesuai preferensi.\n\nDengan menggunakan aplikasi ini, Anda menyetujui EULA dan Kebijakan Privasi (termasuk informasi tentang cookie).\n\nJika Anda tidak setuju, harap nonaktifkan ID Pemanggil di pengaturan.";
		btnOpenApp = "Buka aplikasi";
		block = "Blokir";

		// Upper case like the other short action labels in this group.
		labelMap = "PETA";
		labelLike = "SUKA";
		labelUnidentifiedContact = "Kontak tidak dikenal";
		titleEditNumberInfo = "Edit info untuk nomor telepon";
		msgHelpIdentify = "Bantu teman lain mengidentifikasi nomor ini";
		msgOfCourse = "Tentu saja - Saya dengan senang hati membantu!";
		feedbackThanks = "Terima kasih atas bantuannya!";
		labelBusinessNumber = "Nomor bisnis";
		labelCategory = "Kategori";
		labelBusinessName = "Nama bisnis";

		// Upper-case variant of saveText, kept as a separate field.
		btnSaveUpper = "SIMPAN";
		labelFirstName = "Nama depan";
		labelLastName = "Nama belakang";
		labelAddress = "Alamat";
		labelPostalCode = "Kode Pos";
		labelCity = "Kota";
		msgFillAllFields = "Mohon isi semua bidang";
		msgDontShowAgain = "Jangan tampilkan layar ini untuk nomor ini lagi";
		emptyText5 = "";
		permissionDescription = "Untuk dapat menggunakan semua fitur aplikasi, izin berikut diperlukan:";

		titlePermissionsExplained = "Izin dijelaskan";
		overlayDialogTitle = "Izin Overlay";
		// The message tells the user to press back after granting the permission.
		overlayDialogMessage = "Untuk dapat menggunakan fitur ID pemanggil gratis, kami memerlukan izin overlay. Setelah memberikan izin ini, cukup tekan tombol kembali";
		msgChangesSaved = "Perubahan disimpan";
		locationTitle = "Gunakan lokasi Anda untuk meningkatkan hasil pencarian";
		msgAllPermissionsRequired = "Untuk mengaktifkan fungsi ID Pengguna, semua izin harus diberikan. Apakah Anda ingin mengubah pengaturan izin?";
		msgEnableOneMoreScreen = "Harap aktifkan minimal satu lagi layar ID Pengguna untuk menggunakan fitur ini";
		btnDontAskAgain = "Jangan tanyakan lagi";
		blockingSectionTitle = "Pemblokiran Panggilan";
		blockingItemTitle = "Kelola nomor yang diblokir";

		// These two fragments only read as a phrase when shown together; blockingItemDescription
		// holds a complete form with %s in between.
		labelManageNumbers = "Kelola nomor yang";
		labelBlockedYou = "memblokir Anda";
		// %s sits between diblokir and untuk Anda.
		blockingItemDescription = "Kelola nomor yang diblokir %s untuk Anda";
		labelBlockedNumber = "Nomor diblokir";
		titleCallLog = "Catatan panggilan";
		selectCountry = "Pilih negara";
		whatToBlock = "Apa yang akan diblokir";
		howToBlock = "Cara memblokir";
		myBlockedNumbers = "Nomor yang saya blokir";
		hiddenNumbers = "Nomor disembunyikan";

		internationalNumbers = "Nomor internasional";
		addManually = "Tambahkan secara manual";
		// The two block-category descriptions pair with hiddenNumbers and internationalNumbers
		// above.
		hiddenNumbersDescription = "Penelepon yang menampilkan nomor sebagai tidak dikenal";
		internationalNumbersDescription = "Penelepon dengan awalan negara yang berbeda dengan nomor negara Anda";
		btnListMe = "Daftar saya";
		myContacts = "Kontak saya";
		// The title, subtitle and hint here belong to the prefix-blocking entry, and the subtitle
		// ends with a colon.
		blockPrefixTitle = "Blokir awalan";
		blockPrefixSubtitle = "Blokir nomor yang diawali dengan:";
		phoneNumberHint = "Masukkan awalan";
		searchHint = "Filter negara atau nomor";

		// Manual-entry title and hint, the counterpart of the prefix entry above.
		manualBlockTitle = "Blokir nomor";
		numberHint = "Masukkan nomor";
		hintSearchCountry = "Cari berdasarkan negara";
		loadingText = "Harap tunggu...";
		// The last labels name the blocking sources: prefix, manual and contacts.
		headerTitle = "Blokir panggilan dari kontak";
		prefix = "Awalan";
		manual = "Manual";
		labelContacts = "Kontak";
	}
}
