package apistub;

/** The endpoint groups the stand-in serves; a new group adds its register line here. */
final class EndpointGroups {

    private EndpointGroups() {
    }

    static void registerAll(ApiStubServer server) {
        LoginEndpoints.register(server);
        AccountEndpoints.register(server);
        MemberVideoEndpoints.register(server);
        TaskMgrEndpoints.register(server);
        WorksEndpoints.register(server);
        TrackingEndpoints.register(server);
        PublishEndpoints.register(server);
        IncomeEndpoints.register(server);
        TeamEndpoints.register(server);
        TaskDescriptionEndpoints.register(server);
        TaskHallEndpoints.register(server);
        MemberTaskEndpoints.register(server);
        AppEndpoints.register(server);
    }
}
