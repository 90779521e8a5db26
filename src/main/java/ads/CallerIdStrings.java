/*
 * Supplies Portuguese text for caller-information screens, settings, blocking, reminders and quick
 * SMS replies. Its constructor assigns string fields inherited from app.callerid.AppStrings. The
 * implicit super() runs first, so every literal here overwrites whatever the parent had set.
 * Several entries embed placeholder tokens in different styles, such as ###, #APP_NAME, app_name,
 * xxx, ##1, XX:XX and %s, so any code that substitutes them must match each exact token.
 */
package ads;

/**
 * Declares no fields of its own, so every name assigned below must exist and be accessible in
 * app.callerid.AppStrings. Renaming a field there breaks this class.
 */
public class CallerIdStrings extends app.callerid.AppStrings {

	/**
	 * Protected, so only subclasses or code in package ads can create an instance.
	 */
	protected CallerIdStrings() {
		darkTheme = "Tema escuro";
		darkThemeDescription = "Alterne entre os modos claro e escuro para a tela de informações de chamada.";
		fetching = "Buscando...";
		dataDeletionSuccess = "A exclusão dos dados foi bem-sucedida!";
		dataDeletionFailed = "Falha na exclusão dos dados. Tente mais tarde";
		close = "Sair";
		cancelText = "Cancelar";
		// Two phrases are each enclosed by a pair of ### markers. A reworded version should keep
		// one pair around each phrase rather than drop or unbalance them.
		acceptPrivacyPolicyAndEula = "Aceite nossa ###Política de Privacidade### e ###Acordo de Licença do Usuário Final###";
		thisCall = "Esta chamada";
		callStarted = "Chamada iniciada:";
		callDuration = "Duração da chamada:";
		// These three quick replies are separate fields from smsCallLater, smsTextMe and
		// smsOnMyWay further down, which hold different wording.
		quickSmsTextMe = "Desculpe, não posso falar agora";
		quickSmsCallLater = "Posso falar com você mais tarde?";
		quickSmsOnMyWay = "Estou em caminho";
		customSmsHint = "Escreva uma mensagem pessoal";
		remindMeAbout = "Lembrar-me de...";
		messageSent = "Mensagem enviada";
		searchNumber = "Buscar número";
		recent = "Recente";
		createNewReminder = "Criar novo lembrete";
		saveText = "Salvar";
		quoteOfTheDay = "Frase do dia";
		duration = "Duração";
		privateNumber = "Número privado";
		// The trailing space is part of the value, unlike callStarted above, which ends at the
		// colon. Anything appended will follow a space.
		callEnded = "Chamada terminou: ";
		incomingCall = "Chamada recebida";
		yourLocation = "Sua localização";
		personalizationTitle = "Personalização de anúncio";
		callSettingsTitle = "Configurações - Chamada";
		iAccept = "Aceito";

		// Uses the lowercase token app_name, while entries from getTheMostOfApp on use #APP_NAME.
		// These are different literal strings, not one shared token.
		appUpdatedAcceptTerms = "O app_name foi atualizado – aceite a Política de Privacidade e EULA atualizados.";
		wicTitle = "Informações de chamadas em tempo real";
		aftercallRequiresOneFeature = "O Pós Chamada só pode ficar ativo com pelo menos um outro recurso do Pós Chamada ativado.";
		aftercallPermissionsRequired = "Para ativar as funções de Pós Chamada, todas as permissões devem ser concedidas. Você deseja alterar as configurações de permissão?";
		overlayDialogMessage = "Para você usar o recurso gratuito de Pós Chamada, precisamos solicitar a permissão de notificação flutuante. Após conceder a permissão, pressione Voltar.";

		freeAftercall = "Pós Chamada grátis";
		// The three hints are identical apart from the quoted setting name. The escaped \" puts
		// literal double quotes into the text.
		autoStartHint = "Só mais uma coisa! Deslize para baixo até encontrar este app nas configurações e ative a opção \"Início automático\" para que o app rode perfeitamente.";
		startupAppsHint = "Só mais uma coisa! Deslize para baixo até encontrar este app nas configurações e ative a opção \"Apps de inicialização\" para que o app rode perfeitamente.";
		autoRunHint = "Só mais uma coisa! Deslize para baixo até encontrar este app nas configurações e ative a opção \"Execução automática\" para que o app rode perfeitamente.";
		protectedAppsHint = "Só mais uma coisa! Adicione este app aos \"Apps protegidos\" nas configurações para que o app rode perfeitamente.";
		// #APP_NAME appears once in each of the entries that follow with it, always as a whole
		// word inside the sentence.
		getTheMostOfApp = "Aproveite o máximo de #APP_NAME";
		completeSetupBenefit = "Ao completar a instalação, #APP_NAME poderá identificar chamadas e ajudar a te proteger de chamadas indesejadas.";
		incompleteSetupWarning = "Se você não completar a instalação, #APP_NAME não poderá identificar chamadas indesejadas.";
		completeSetup = "Completar instalação";
		incompleteSetupConsequence = "#APP_NAME não poderá identificar e te proteger de chamadas indesejadas se você não completar a instalação do aplicativo.";
		enable = "Ativar";
		settingsDeniedConsequence = "#APP_NAME não poderá identificar e ajudar a te proteger de chamadas indesejadas se você não permitir as configurações.";
		allowSettingsBenefit = "Ao permitir as configurações, #APP_NAME poderá identificar chamadas e ajudar a te proteger de chamadas indesejadas.";
		settingsDeniedWarning = "Se você não permitir as configurações, #APP_NAME não poderá te ajudar a identificar chamadas indesejadas.";
		callLogPermissionExplanation = "Ao autorizar essa permissão, o aplicativo terá acesso ao Registro de Chamadas do seu telefone para poder identificar chamadas.";
		callLogTitle = "Registro de Chamadas";
		continueButtonText = "Continuar";
		sectionTitle = "Configurações de informações de chamada";

		// The four descriptions from here to noAnswerDescription share one sentence pattern and
		// differ only in the call situation named.
		unknownCallerDescription = "Informações de chamada após uma ligação de um número que não está na sua lista de contatos com várias opções para gerenciar as informações do contato";
		optOutDialogTitle = "Tem certeza? Você não poderá ver nenhuma informação de chamada.";
		missedCallDescription = "Informações de chamada após uma chamada perdida com várias opções para gerenciar as informações do contato.";
		completedCallDescription = "Informações de chamada após a conclusão de uma chamada com várias opções para gerenciar as informações do contato.";
		noAnswerDescription = "Informações de chamada após uma chamada não atendida com várias opções para gerenciar as informações do contato.";
		callerIdSectionTitle = "Extras";
		contactsTitle = "Mostrar informações de chamada para contatos";

		showRemindersInNotifications = "Mostrar lembretes nas notificações";
		others = "Outros";
		deleteDataDescription = "Excluir seus dados e conteúdo";
		// Has the same text as cancelText and identifyContactCancel. Separate fields let each
		// screen's label change on its own.
		deleteDataCancel = "Cancelar";

		featureDescription = "Este ótimo recurso fornece informações sobre quem liga e ajuda a evitar chamadas de spam.";
		toolsSectionTitle = "Sobre";
		termsTitle = "Leia os termos de uso e privacidade";
		feedbackTitle = "Relatar problema";
		supportTitle = "Relatar problema por e-mail";
		supportMessage = "Ao continuar, você será direcionado para o seu e-mail, no qual será anexado um arquivo de dados.";
		// One of the longest values here. Screens that show it must allow for wrapped multi-line
		// text.
		crashFileExplanation = "O arquivo contém dados de falha relacionados ao problema no seu aplicativo. Os dados coletados só são usados para nos informar sobre falhas em seu aplicativo para que nossos desenvolvedores analisem as causas do erro e corrijam qualquer problema em atualizações futuras. O arquivo não identifica os usuários de nenhuma forma nem coleta quaisquer informações pessoais e só será usado para solucionar o problema relatado.";
		crashDataConsent = "Ao continuar, você confirma que concorda que este serviço tenha direitos irrestritos para coletar dados de relatórios de falha para os fins mencionados acima.";
		missedCall = "Chamada perdida";
		completedCall = "Chamada concluída";
		notAnswered = "Não atendida";
		unknownNumber = "Número desconhecido";
		// Assigns callerIdSectionTitle a second time with the same text as earlier. This later
		// assignment is the value the field holds after construction.
		callerIdSectionTitle = "Extras";
		// The \n\n inserts a blank line between the two paragraphs of the description.
		unknownCallerFeatureDescription = "Este ótimo recurso exibirá informações de um autor de chamada que não está na sua lista de contatos. \n\nVocê também terá várias opções para gerenciar facilmente as informações do contato. O descarte deste ótimo recurso impedirá que você veja essas informações úteis.";
		goodMorning = "Bom dia";
		goodAfternoon = "Boa tarde";
		goodEvening = "Boa noite";
		addCallerToContacts = "Adicionar chamador aos contatos";
		// XX:XX and YY:YY mark the two times in the sentence. They are plain text in this literal.
		sunriseSunset = "Hoje, o sol vai nascer às XX:XX e se por às YY:YY";
		summary = "Resumo";
		lastCall = "Última chamada";
		editContact = "Editar contato";
		alternativeBusiness = "Negócio alternativo";
		licenses = "Licenças";
		// This and the next six entries share the xxx token and end in a colon and space, so a
		// value can follow the label directly.
		callsToday = "Número de chamadas com xxx hoje: ";
		callsThisWeek = "Número de chamadas com xxx esta semana: ";
		callsThisMonth = "Número de chamadas com xxx este mês: ";
		minutesToday = "Minutos de chamada com xxx hoje: ";
		minutesThisWeek = "Minutos de chamada com xxx esta semana: ";
		minutesThisMonth = "Minutos de chamada com xxx este mês: ";
		minutesTotal = "Minutos de chamada totais com xxx: ";
		continueAction = "Continuar";
		keep = "Manter";
		spamCallerName = "Chamada de SPAM";
		spamCaller = "Chamada de spam";
		searchHeaderText = "Resultado de pesquisa";
		unknownText = "Contato desconhecido";
		reminderTitle = "Definir um lembrete";
		goAdFree = "Fique livre de anúncios";
		searchOnGoogle = "Pesquisar no Google";
		warnFriendsSubject = "Avise seus amigos";
		unansweredCall = "Chamada sem resposta";
		alternatives = "Alternativas";
		details = "Detalhes";
		identifyContactTitle = "Identifique o contato";
		identifyContactHint = "Escreva o nome";
		identifyContactCancel = "Cancelar";
		// Here ### appears once as a single marker, unlike the paired markers in
		// acceptPrivacyPolicyAndEula.
		callBack = "Retornar ###";
		avoidSpamCalls = "Evite chamadas de spam";
		// Holds one ### marker, a blank line from \n\n, and ends with a colon and space so further
		// text can follow directly.
		warnFriendsText = "Oi, só queria queria que você soubesse que estou recebendo chamadas de spam deste número: ###\n\nSe você quiser receber alertas de chamadas indesejadas, baixe este app com identificador de chamadas: ";
		shareContactText = "Oi, gostaria de compartilhar esse contato com você. Clique no anexo para salvar o contato.\n\nBaixe o CIA para identificar números desconhecidos: ";
		undo = "Desfazer";
		numberBlocked = "O número está bloqueado";
		numberUnblocked = "O número está desbloqueado";
		customMessageDeleted = "Sua mensagem personalizada foi excluída.";
		pickTimeTitle = "Escolha uma hora";
		// The durations exist only as display text; this class sets strings and defines no timing.
		reminderIn5Minutes = "5 minutos";
		reminderIn30Minutes = "30 minutos";
		reminderIn1Hour = "1 hora";
		reminderCustomTime = "Personalizar hora";
		smsCallLater = "Não posso falar agora, ligo mais tarde";
		smsTextMe = "Não posso falar agora, envie uma mensagem de texto";
		smsOnMyWay = "A caminho...";
		smsCustomize = "Personalizar mensagem";
		sms = "SMS";
		dismiss = "Dispensar";
		termsButton = "Leia mais";
		blockContactConfirmation = "Tem certeza que deseja bloquear este contato?";
		hiddenNameText = "Número privado...";
		statusCallerName = "Pesquisando...";
		noAnswer = "Sem resposta";

		saveLabel = "Salvar";
		// Uses ##1 as its token, a different form from the ### and xxx tokens used elsewhere.
		missedCallAt = "Chamada perdida em: ##1";
		contactSaved = "Contato salvo";
		sendText = "Enviar";
		writeReviewOptional = "Escreva uma avaliação (opcional)";
		writeReviewTitle = "Escreva uma avaliação";
		rateDialogTitle = "Avaliar esta empresa";
		settings = "Configurações";
		missedCallTitle = "Chamada perdida";
		completedCallTitle = "Chamada concluída";
		noAnswerTitle = "Sem resposta";
		wicDescription = "Identifique quem está ligando - mesmo as pessoas que não estão na lista de contatos do seu telefone.";
		appVersionLabel = "Versão";
		// %s is a java.util.Formatter specifier. Passing this text to String.format with no
		// argument throws MissingFormatArgumentException.
		firstTimeTitle = "Bem-vindo(a) ao %s";
		goToApp = "Ir para o aplicativo";
		block = "Bloquear";
		helpOthersIdentify = "Ajude outras pessoas a identificar este número";
		feedbackThanks = "Obrigado pela ajuda!";
		// An upper-case variant kept as its own field beside saveText and saveLabel, so it is not
		// derived from them.
		saveUpper = "SALVAR";
		okText = "Ok";
		overlayDialogTitle = "Permissão de notificação flutuante";
		dontAskAgain = "Não perguntar mais";
		blockingSectionTitle = "Bloqueio de chamadas";
		blockingItemTitle = "Gerenciar números bloqueados";
		callLog = "Registro de chamadas";
		whatToBlock = "O que bloquear";
		howToBlock = "Como bloquear";
		myBlockedNumbers = "Meus números bloqueados";
		hiddenNumbers = "Números escondidos";
		internationalNumbers = "Números internacionais";
		addManually = "Adicionar manualmente";
		hiddenNumbersDescription = "Chamadas que aparecem como número desconhecido";
		internationalNumbersDescription = "Chamadas com um prefixo de país diferente do seu número";
		myList = "Minha lista";
		myContacts = "Meus contatos";
		deleteDataTitle = "Exclua os seus dados e conteúdo";
		// Shown before a full data deletion. dataDeletionSuccess and dataDeletionFailed above
		// cover the two outcomes.
		deleteDataMessage = "Você tem certeza? Se você prosseguir, todos os dados e conteúdo serão excluídos. Não poderemos mais fornecer a você os nossos serviços, para poder continuar utilizando o aplicativo necessário para reabrir.";
		blockPrefixTitle = "Bloquear prefixo";
		blockPrefixSubtitle = "Bloquear números que começam com:";
		phoneNumberHint = "Insira um prefixo";
		searchHint = "Filtre o país ou número";
		manualBlockTitle = "Bloquear número";
		numberHint = "Insira o número";
		loadingText = "Aguarde...";
		prefix = "Prefixo";
		manual = "Manual";
		contact = "Contato";
		appearance = "Aparência";
		// The microphone and ringtone entries come in on and off pairs, one string for each state.
		microphoneMuted = "Microfone sem som";
		microphoneUnmuted = "Microfone com som";
		ringtoneMuted = "Toque silenciado";
		ringtoneUnmuted = "Toque não silenciado";

		untitled = "Sem título";
		today = "Hoje";
		tomorrow = "Amanhã";
		messages = "Mensagens";
		sendMail = "Enviar Correio";
		calendar = "Calendário";
		web = "Web";
		viewCallInfo = "Ver informações da chamada";
		allowCallInfoForFutureCalls = "Permitir informações de chamadas para futuras chamadas";
		grantButtonText = "Permitir";
		newBadgeText = "Novo recurso";
		darkModeAvailable = "O modo escuro agora está disponível.";
		tryIt = "Experimente!";
		// Paired with yesAccept and readMoreTitle below, which label the choices for this message.
		updatedTermsMessage = "Caro usuário. O aplicativo foi atualizado recentemente e, como desejamos continuar a atendê-lo com um produto seguro e útil, recomendamos que leia os termos e condições mais recentes. Você aceita essas condições?";
		updatedFeaturesMessage = "Caro usuário. O aplicativo foi atualizado recentemente, adicionando recursos como notícias e cartões meteorológicos nesta tela de informação de chamada.";
		appUpdated = "App Atualizado";
		yesAccept = "Sim - Aceitar";
		readMoreTitle = "Leia Mais";
	}
}
